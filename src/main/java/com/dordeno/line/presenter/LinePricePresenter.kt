/*
 * Drives the route price editor. createLine submits a new route with its two prices and closes the
 * view on success. loadPrice fetches the current prices for a from and to pair and hands them to
 * the view. Both build a fresh LineRepository per call and map the callback stages to loading,
 * toast and hide-loading calls, and both ignore these stages when no view is attached.
 */
package com.dordeno.line.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.line.view.LineEditView
import com.dordeno.line.entity.LinePriceEntity
import com.dordeno.line.repository.LineRepository

class LinePricePresenter : BasePresenter<LineEditView> {
    private var context: Context

    constructor(context: Context) {
        this.context = context
    }

    /**
     * The two prices are passed on untouched as strings, and the repository sends them as
     * range_price and chartered_price.
     */
    fun createLine(fromId: Int, toId: Int, rangePrice: String, charteredPrice: String) {
        LineRepository(context).createLine2(fromId, toId,rangePrice,charteredPrice, object : ICallback<BaseResult> {
            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data: BaseResult) {
                if (view != null) {
                    // Only success closes the view; after a failure or error the view stays open
                    // and just shows a toast.
                    view!!.closeView()
                }
            }

            override fun onComplete() {
                if (view != null) {
                    view!!.hideLoading()
                }
            }

            override fun onError(t: Throwable) {
                if (view != null) {
                    view!!.showToast(t.toString())
                }
            }

            override fun onFailure(msg: String) {
                if (view != null) {
                    view!!.showToast(msg)
                }
            }
        })

    }

    fun loadPrice(fromId: Int, toId: Int) {
        LineRepository(context).loadPrice(fromId,toId,object :ICallback<ResultArray<LinePriceEntity>>{
            override fun onSuccess(data: ResultArray<LinePriceEntity>) {
                if (view != null) {
                    // An entry with order_type 1 goes to showOnePrice, and every other type goes
                    // to showAllPrice. With entries of types 1 and 2, the view gets one call of
                    // each, while a list holding only type 1 never reaches showAllPrice.
                    for (entity in data.data!!) {
                        if (entity.order_type == 1) {
                            view!!.showOnePrice(entity.price)
                        } else {
                            view!!.showAllPrice(entity.price)
                        }
                    }
                }
            }

            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

            override fun onFailure(msg: String) {

                if (view != null) {
                    view!!.showToast(msg)
                }
            }

            override fun onError(t: Throwable) {
                if (view != null) {
                    view!!.showToast(t.toString())
                }
            }

            override fun onComplete() {
                if (view != null) {
                    view!!.hideLoading()
                }
            }
        })
    }


}
