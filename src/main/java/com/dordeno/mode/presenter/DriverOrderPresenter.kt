/*
 * Connects the city mode screen to DriverOrderApi. It loads the saved order type to pick a tab,
 * and it saves a chosen type and then closes the page. Each call creates a fresh DriverOrderApi
 * with the stored context. The callback turns start and complete into showing and hiding loading,
 * and failures into toasts. Every callback reads the view inherited from BasePresenter and does
 * nothing when it is null, so a response that arrives while no view is set is dropped.
 */
package com.dordeno.mode.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.mode.model.DriverOrderApi
import com.dordeno.mode.entity.CityDriverOrderSettingEntity
import com.dordeno.mode.view.CityModeView

class DriverOrderPresenter : BasePresenter<CityModeView> {
    private var context: Context
    constructor(context: Context){
        this.context = context
    }
    /**
     * The view's selectTab is given the order_type from the response.
     */
    fun loadOrderSetting(){
        DriverOrderApi(context).fetchOrderSetting(object : ICallback<ResultObject<CityDriverOrderSettingEntity>>{
            override fun onSuccess(data: ResultObject<CityDriverOrderSettingEntity>) {
                if (view != null) {
                    // data.data is asserted non-null, so a success response without a data body
                    // throws here instead of selecting a tab.
                    view!!.selectTab(data.data!!.order_type)
                }
            }

            override fun onComplete() {
                if (view != null) {
                    view!!.hideLoading()
                }
            }

            override fun onError(t: Throwable) {
                if (view != null) {
                    // Errors are shown as the throwable's toString, which includes its class name
                    // as well as its message.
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
    /**
     * orderType is passed through unchecked to DriverOrderApi.saveOrderType.
     */
    fun saveOrderType(orderType: Int){
        DriverOrderApi(context).saveOrderType(orderType, object : ICallback<BaseResult>{
            override fun onSuccess(data: BaseResult) {
                if (view != null) {
                    // The page is closed only on a success result; failures leave it open with a
                    // toast.
                    view!!.closePage()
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

            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }
        })
    }
}
