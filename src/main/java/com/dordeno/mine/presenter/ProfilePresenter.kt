/*
 * Drives two profile calls through ProfileRequest and reports to a FaqView: fetching the driver QR
 * code list and uploading an avatar file. Both follow one pattern: onStart shows loading,
 * onComplete hides it, and errors and failures become toasts. Each view call is skipped when no
 * view is attached.
 */
package com.dordeno.mine.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.mine.entity.UploadAvater
import com.dordeno.mine.request.ProfileRequest
import com.dordeno.mine.view.FaqView
import java.io.File

class ProfilePresenter(private val context: Context) : BasePresenter<FaqView>() {

    fun loadDriverQrCode() {
        ProfileRequest(context).fetchDriverQrCode(object : ICallback<ResultArray<String>> {
            override fun onSuccess(data: ResultArray<String>) {
                // The !! assumes the response carries data; a null array throws here instead of
                // reaching the view. The array is copied into a mutable list for the view.
                if (getView() != null) getView()?.showStringList(data.data!!.toMutableList())
            }

            override fun onComplete() {
                if (getView() != null) getView()?.hideLoading();
            }

            override fun onError(t: Throwable) {
                if (getView() != null)
                    getView()?.showToast(t.toString());
            }

            override fun onFailure(msg: String) {
                if (getView() != null) getView()?.showToast(msg);
            }

            override fun onStart() {
                if (getView() != null) getView()?.showLoading();
            }

        })
    }

    fun uploadAvatar(file: File) {
        ProfileRequest(context).uploadAvatar(file, object : ICallback<ResultObject<UploadAvater>> {
            override fun onSuccess(data: ResultObject<UploadAvater>) {
                // Passes the returned headimgurl to the view's showError; as above, a null data
                // throws.
                if (getView() != null) getView()?.showError(data.data!!.headimgurl);
            }

            override fun onComplete() {
                if (getView() != null) getView()?.hideLoading();
            }

            override fun onError(t: Throwable) {
                if (getView() != null)
                    getView()?.showToast(t.toString());
            }

            override fun onFailure(msg: String) {
                if (getView() != null) getView()?.showToast(msg);
            }

            override fun onStart() {
                if (getView() != null) getView()?.showLoading();
            }

        })
    }
}
