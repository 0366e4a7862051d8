/*
 * Requests the certification status through AuthService.getComplianceMessage and forwards the
 * outcome to an ICallback. Work is subscribed on the Rx IO scheduler and observed on the Android
 * main thread. The BaseObserver subclass turns showLoading, hideLoading, showMessage and
 * handleResult into onStart, onComplete, onFailure and onSuccess, passing the ResultObject
 * unchanged.
 */
package com.dordeno.auth.api

import android.content.Context
import com.dordeno.auth.entity.CertificationStatusEntity
import com.dordeno.auth.network.AuthService
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 认证状态加载器
 */
class CertificationStatusLoader(private val context: Context) {

    /**
     * 加载认证状态
     */
    fun loadComplianceStatus(callback: ICallback<ResultObject<CertificationStatusEntity>>) {
        // No parameters are added, so this request always carries an empty map.
        val map = HashMap<String, String>()
        RetrofitClient.createService(AuthService::class.java)
            .getComplianceMessage(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<CertificationStatusEntity>>(context) {
                override fun showLoading() {
                    callback.onStart()
                }

                override fun hideLoading() {
                    callback.onComplete()
                }

                // Only the message string reaches the caller; onFailure gets no exception object.
                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                override fun handleResult(result: ResultObject<CertificationStatusEntity>) {
                    callback.onSuccess(result)
                }
            })
    }
}
