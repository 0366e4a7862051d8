/*
 * Downloads a URL to a local path with FileDownloader and reports the outcome to the attached
 * MessageView. The resulting file string goes to showMessage and a failure message goes to
 * showToast. Progress goes only to the log.
 */
package com.dordeno.mine.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.util.FileDownloader
import com.dordeno.base_library.util.LogUtil
import com.dordeno.base_library.util.RequestCallback
import com.dordeno.mine.view.MessageView

class DownloadPresenter(context: Context) : BasePresenter<MessageView>() {

    fun downloadFile(url: String, path: String) {
        val util = FileDownloader(url)
        util.download(url, path, object : RequestCallback {
            override fun onProgress(progress: Int) {
                LogUtil.log("down", progress.toString())
            }

            override fun onSuccess(file: String?) {
                LogUtil.log("down", "finish$file")
                // A null file string is skipped, so the view hears nothing in that case; the same
                // holds for a null failure message below.
                file?.let {
                    if (getView() != null) getView()?.showMessage(file)
                }
            }

            override fun onFailure(message: String?) {
                LogUtil.log("down", "failed$message")
                message?.let {
                    if (getView() != null) getView()?.showToast(message)
                }
            }

            override fun onStart() {

            }
        })


    }

}
