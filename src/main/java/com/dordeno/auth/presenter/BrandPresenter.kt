/*
 * Fetches vehicle brands through VehicleBrandLoader and passes the response's data to the view.
 * Loading is toggled on start and complete, and a toast shows either the failure message or the
 * throwable's text.
 */
package com.dordeno.auth.presenter

import android.content.Context

import com.dordeno.auth.api.VehicleBrandLoader
import com.dordeno.auth.entity.BrandEntity
import com.dordeno.auth.view.BrandView
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject

class BrandPresenter(private var context: Context) : BasePresenter<BrandView>() {

    /*获取车辆品牌*/
    fun loadBrands() {
        VehicleBrandLoader(context).loadVehicleBrands(object : ICallback<ResultObject<BrandEntity>> {
            override fun onStart() {
                if (getView() != null) getView().showLoading()
            }

            override fun onFailure(msg: String) {
                if (getView() != null) getView().showToast(msg)
            }

            override fun onError(t: Throwable) {
                if (getView() != null) getView().showToast(t.toString())
            }

            override fun onSuccess(data: ResultObject<BrandEntity>) {
                // The !! on data.data makes a response without data throw instead of reaching
                // showBrand. Each hook checks getView() first, because the view may be null when
                // the loader calls back.
                if (getView() != null)
                    getView().showBrand(data.data!!)
            }

            override fun onComplete() {
                if (getView() != null) getView().hideLoading()
            }

        })
    }

}
