/*
 * Connects DriverVehicleRequest to a DriverVehicleView. Each ICallback event is turned into a view
 * call: onStart shows the loading state, onComplete hides it, failures become toasts and success
 * delivers the vehicle list. Every handler first checks that the presenter still has a view, so
 * responses arriving after detachment are dropped.
 */
package com.dordeno.stroke.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.stroke.model.DriverVehicleRequest
import com.dordeno.stroke.view.DriverVehicleView
import com.dordeno.stroke.entity.DriverVehicleListEntity

class DriverVehiclePresenter(private val context: Context) :
        BasePresenter<DriverVehicleView>() {

    /**
     * A new request object is created on each call. Overlapping calls each deliver their own list
     * and toggle loading independently.
     */
    fun loadDriverVehicles() {
        DriverVehicleRequest(context)
                .loadDriverVehicles(object : ICallback<ResultObject<DriverVehicleListEntity>> {
                    // The !! throws if the response carries no data object. That throw happens
                    // inside the observer's result handling, not in the view.
                    override fun onSuccess(data: ResultObject<DriverVehicleListEntity>) {
                        if (view != null) {
                            view!!.showDriverVehicles(data.data!!.list)
                        }
                    }

                    override fun onComplete() {
                        if (view != null) {
                            view!!.hideLoading()
                        }
                    }

                    // DriverVehicleRequest never invokes onError, so this branch is reached only
                    // if another caller of this callback does.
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

                    override fun onStart() {
                        if (view != null) {
                            view!!.showLoading()
                        }
                    }
                })
    }


}
