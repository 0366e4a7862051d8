/*
 * Connects the cancellation screen to CancelModel. cancelCheck starts the check and turns each
 * callback into a view call: it shows and hides loading, passes the returned mobile number on
 * success and shows the message on failure.
 */
package com.dordeno.setting.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.CancelMobileEntity
import com.dordeno.setting.model.CancelModel
import com.dordeno.setting.view.CancelView

/**
 * 注销
 */
class CancelPresenter(private val context: Context) : BasePresenter<CancelView>() {

    /**
     * 注销校验
     */
    fun cancelCheck() {
        // A new CancelModel is created for each check. Every callback reads getView() again and
        // does nothing when it is null, so a response that arrives after the view is gone is
        // dropped.
        CancelModel(context).checkCancel(
            object : ICallback<ResultObject<CancelMobileEntity>> {
                override fun onStart() {
                    if (getView() != null) {
                        getView()!!.showLoading()
                    }
                }

                override fun onComplete() {
                    if (getView() != null) {
                        getView()!!.hideLoading()
                    }
                }

                override fun onSuccess(data: ResultObject<CancelMobileEntity>) {
                    if (getView() != null) {
                        // The non-null assertion on data throws if a successful result carries no
                        // data.
                        getView()!!.onCheckPassed(data.data!!.mobile)
                    }
                }

                override fun onFailure(msg: String) {
                    if (getView() != null) {
                        getView()!!.showCheckError(msg)
                    }
                }

                override fun onError(t: Throwable) {
                    if (getView() != null) {
                        getView()!!.showToast(t.toString())
                    }
                }
            }
        )
    }

}
