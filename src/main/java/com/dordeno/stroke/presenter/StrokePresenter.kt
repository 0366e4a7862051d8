/*
 * Drives a StrokeView for the trip list through StrokeRequest, and downloads files such as poster
 * images through FileDownloader. List loading toggles the pull-to-refresh indicator only for page
 * 1. Deletion uses the view's blocking loading state and, on success, hands back the page the
 * caller supplied. Every view call is guarded by a null check on view, so late results after
 * detachment are ignored.
 */
package com.dordeno.stroke.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.util.FileDownloader
import com.dordeno.base_library.util.LogUtil
import com.dordeno.base_library.util.RequestCallback
import com.dordeno.stroke.model.StrokeRequest
import com.dordeno.stroke.view.StrokeView
import com.dordeno.stroke.entity.StrokeListEntity

class StrokePresenter(private val context: Context) :
        BasePresenter<StrokeView>() {

    /**
     * For example, loadStrokes(2, 10) appends without touching the refresh indicator, while
     * loadStrokes(1, 10) turns it on at onStart and off at onComplete.
     */
    fun loadStrokes(page: Int, pageSize: Int) {
        StrokeRequest(context).loadStrokes(page, pageSize, object : ICallback<ResultObject<StrokeListEntity>> {
            override fun onSuccess(data: ResultObject<StrokeListEntity>) {
                if (view != null) {
                    // Both data and list are force-unwrapped, so a response missing either one
                    // throws instead of showing an empty list.
                    view!!.showStrokes(data.data!!.list!!)
                }
            }

            override fun onComplete() {
                if (view != null && page == 1) {
                    view!!.setRefreshing(false)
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
                if (view != null && page == 1) {
                    view!!.setRefreshing(true)
                }
            }
        })
    }

    /**
     * The page is not sent to the server. It is only echoed to showPageCount after a successful
     * delete, so the view can decide what to reload.
     */
    fun deleteStroke(id: Int,page: Int) {
        StrokeRequest(context).deleteStroke(id, object : ICallback<BaseResult> {
            override fun onSuccess(data: BaseResult) {
                if (view != null) {
                    view!!.showPageCount(page)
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

    /**
     * The source path is given both to the FileDownloader constructor and to download. The
     * position is carried through unchanged so the view can match the finished file to its row.
     */
    fun downloadFile(path: String,savePath:String,position:Int) {
        val fileDownloader = FileDownloader(path)

        fileDownloader.download(path,savePath ,object : RequestCallback {
            // This path is the saved file's path supplied by the downloader, and it shadows the
            // source path parameter. A null value means the view is never told the download
            // finished.
            override fun onSuccess(path: String?) {
                LogUtil.log("down", "finish$path")
                if (view!=null&&path!=null){
                    view!!.showDownloadedFile(path,position)
                }
            }

            // Progress is only logged and never reaches the view.
            override fun onProgress(progress: Int) {
                LogUtil.log("down", "$progress")
            }

            // A failure with a null message is logged but shows no toast.
            override fun onFailure(msg: String?) {
                LogUtil.log("down", "failed$msg")
                if (view!=null&&msg!=null){
                    view!!.showToast(msg)
                }
            }

            override fun onStart() {
            }

        })
    }


}
