/*
 * Runs the account cancellation check. checkCancel sends an empty parameter map to
 * SettingService.cancelCheck on an IO thread and reports back on the main thread, passing each
 * BaseObserver hook on to the caller's ICallback.
 */
package com.dordeno.setting.model

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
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
        // No parameters are added, so the request always carries an empty map.
        val map: MutableMap<String, String> = HashMap()

        RetrofitClient.createService(SettingService::class.java).cancelCheck(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<CancelMobileEntity>>(context) {
                // Each override below only forwards to the callback: loading start and end become
                // onStart and onComplete, a message becomes onFailure, and a result becomes
                // onSuccess.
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
