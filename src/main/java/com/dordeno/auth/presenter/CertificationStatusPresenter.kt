/*
 * Requests the certification status through CertificationStatusLoader.loadComplianceStatus and
 * hands the resulting entity to the view. Loading is shown on start and hidden on complete, and
 * failure messages or errors become toasts.
 */
package com.dordeno.auth.presenter

import android.content.Context

import com.dordeno.auth.api.CertificationStatusLoader
import com.dordeno.auth.entity.CertificationStatusEntity
import com.dordeno.auth.view.CertificationStatusView
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject

class CertificationStatusPresenter(private var context: Context) : BasePresenter<CertificationStatusView>() {

    /*获取认证信息*/
    fun loadCertificationStatus() {
        // A new loader is built from the stored context on every call, so the presenter keeps no
        // loader state between requests.
        CertificationStatusLoader(context).loadComplianceStatus(object : ICallback<ResultObject<CertificationStatusEntity>>{
            override fun onStart() {
                if (getView()!=null) getView().showLoading()
            }

            override fun onFailure(msg: String) {
                if (getView()!=null) getView().showToast(msg)
            }

            override fun onError(t: Throwable) {
                if (getView()!=null) getView().showToast(t.toString())
            }

            override fun onSuccess(data: ResultObject<CertificationStatusEntity>) {
                // The !! makes a null data field throw instead of calling showCertificationStatus.
                if (getView() != null)
                    getView().showCertificationStatus(data.data!!)
            }

            override fun onComplete() {
                if (getView()!=null) getView().hideLoading()
            }


        })
    }
}
