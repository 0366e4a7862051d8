/*
 * Downloads a file through FileDownloader and reports the outcome to the attached ShareImageView.
 * Progress and results are logged under the tag down. On success, the saved path is passed to
 * shareImage together with the caller's type. On failure, the message is shown as a toast.
 */
package com.dordeno.base_library.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.util.FileDownloader
import com.dordeno.base_library.util.LogUtil
import com.dordeno.base_library.util.RequestCallback
import com.dordeno.base_library.view.ShareImageView

class DownloadPresenter(context: Context) : BasePresenter<ShareImageView>() {


    /**
     * type is not used here beyond being handed to shareImage on success.
     */
    fun download(url: String, path: String, type: Int) {
        val fileD = FileDownloader(url)
        fileD.download(url, path, object : RequestCallback {


            override fun onStart() {

            }

            override fun onProgress(progress: Int) {
                LogUtil.log("down", progress.toString())
            }

            override fun onSuccess(path: String?) {
                LogUtil.log("down", "finish$path")
                // The view may be detached by the time the download ends, so nothing is shown
                // without one; a null path is also ignored.
                if (view != null && path != null) run { view!!.shareImage(path, type) }
            }

            override fun onFailure(message: String?) {
                LogUtil.log("down", "failed$message")
                // A null failure message shows no toast.
                if (view != null && message != null) run { view!!.showToast(message) }
            }
        })
    }
}
