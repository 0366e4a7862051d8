/*
 * Sends driver-assignment requests for an order and turns each request's callbacks into calls on
 * the attached DriverAssignView. Each public method builds a new DriverAssignApi from the stored
 * context and passes an anonymous ICallback. That callback shows loading in onStart and hides it
 * in onComplete. Every callback reads the view again and does nothing when none is attached.
 */
package com.dordeno.intercity_order.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.entity.AssignDriverInfoEntity
import com.dordeno.intercity_order.api.DriverAssignApi
import com.dordeno.intercity_order.view.DriverAssignView

/**
 * The context is kept only to build a new API object per request, and the presenter holds no other
 * state of its own.
 */
class AssignDriverPresenter(private val context: Context) : BasePresenter<DriverAssignView>() {

    /**
     * Sends the order and driver ids together. Success closes the assign dialog, while failure and
     * error messages both reach the user as toasts.
     */
    fun assignDriver(orderId: String,driverId:String) {
        DriverAssignApi(context).assignDriver(orderId,driverId,object : ICallback<BaseResult> {
            override fun onStart() {
                // Because view is a mutable property, Kotlin cannot smart-cast it after the null
                // check, so !! is used on the following line.
                if (view != null) {
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data: BaseResult) {
                if (view != null) {
                    view!!.dismissAssignDialog()
                }
            }

            override fun onFailure(msg: String) {
                if (view != null) {
                    view!!.showAssignSuccess()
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

    /**
     * Fetches the drivers for the order through getRecommendDriverList2 and hands the whole list
     * to the view.
     */
    fun loadAssignedDrivers(orderId: String) {
        DriverAssignApi(context).getRecommendDriverList2(orderId,object :
            ICallback<ResultArray<AssignDriverInfoEntity>> {
            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data: ResultArray<AssignDriverInfoEntity>) {
                if (view != null) {
                    // This assumes a successful response carries a list; a null data field makes
                    // !! throw here instead of showing an empty list.
                    view!!.showDriverList(data.data!!)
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
