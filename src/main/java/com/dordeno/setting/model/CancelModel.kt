package com.dordeno.setting.model

import android.content.Context
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.CancelMobileEntity
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.setting.network.SettingService

/**
 * 注销
 */
class CancelModel(private val context: Context) {

    /**
     * 注销校验
     */
    fun checkCancel(callback: ICallback<ResultObject<CancelMobileEntity>>) {
        val map: MutableMap<String, String> = HashMap()

        RetrofitClient.createService(SettingService::class.java).cancelCheck(map)
            .w(h.s.a_2.c())
            .m(h.l.c.a_2.b())
            .u(object : BaseObserver<ResultObject<CancelMobileEntity>>(context) {
                override fun showLoading() {
                    callback.onStart()
                }

                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                override fun handleResult(result: ResultObject<CancelMobileEntity>) {
                    callback.onSuccess(result)
                }
            })
    }

}
