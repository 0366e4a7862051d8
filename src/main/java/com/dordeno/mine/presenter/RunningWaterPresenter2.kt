/*
 * Loads running-water records for a RunningWaterView2, picking one of two request methods by a
 * flag and passing the result to the view. Each call builds a new RunningWaterRequest and gives it
 * an anonymous ICallback. The view must be attached through BasePresenter for results to appear.
 * The null checks drop callbacks that arrive after the view is detached.
 */
package com.dordeno.mine.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.mine.entity.RunningWaterData
import com.dordeno.mine.request.RunningWaterRequest
import com.dordeno.mine.view.RunningWaterView2

class RunningWaterPresenter2(private val context: Context) : BasePresenter<RunningWaterView2>() {
    /**
     * isHuoyun picks loadHuoyunRunningWater over loadRunningWater, and type and mTime go unchanged
     * to either one. Both branches then handle the response the same way.
     */
    fun loadRunningWater(type: Int, mTime: String, isHuoyun: Boolean) {
        if (isHuoyun) {
            RunningWaterRequest(context).loadHuoyunRunningWater(type, mTime, object: ICallback<ResultObject<RunningWaterData>> {
                override fun onSuccess(result: ResultObject<RunningWaterData>) {
                    if (view != null) {
                        // Expects a successful result to carry data, since the !! throws if it is
                        // null. The list is shown before the summary of today_amount and
                        // record_count.
                        view?.showRunningWater(result.data!!.income_list)
                        view?.showSummary(result.data!!.today_amount, result.data!!.record_count)
                    }
                }

                override fun onFailure(message: String) {
                    if (view != null) {
                        view?.showToast(message)
                    }
                }

                // Transport or parsing errors reach the toast as the Throwable's toString text,
                // while server failures show their own message.
                override fun onError(t: Throwable) {
                    if (view != null) {
                        view?.showToast(t.toString())
                    }
                }

                // Start and completion need no UI work here, so both are empty.
                override fun onStart() {
                }

                override fun onComplete() {
                }
            })
        } else {
            RunningWaterRequest(context).loadRunningWater(type, mTime, object : ICallback<ResultObject<RunningWaterData>> {
                override fun onSuccess(result: ResultObject<RunningWaterData>) {
                    if (view != null) {
                        view?.showRunningWater(result.data!!.income_list)
                        view?.showSummary(result.data!!.today_amount, result.data!!.record_count)
                    }
                }

                override fun onFailure(message: String) {
                    if (view != null) {
                        view?.showToast(message)
                    }
                }

                override fun onError(t: Throwable) {
                    if (view != null) {
                        view?.showToast(t.toString())
                    }
                }

                override fun onStart() {
                }

                override fun onComplete() {
                }
            })
        }
    }
}
