/*
 * Connects a PosterView to network and download work. Each method starts an asynchronous request
 * and sends the outcome to the view through safe calls, so a null view simply drops it. loadPoster
 * and loadLines both use a new StrokeDetailRequest and follow the same pattern: loading is shown
 * on start and hidden on completion, while errors and failure messages become toasts. downloadFile
 * logs its progress and gives the saved path back to the view. The only state the presenter keeps
 * is the context used to build each request.
 */
package com.dordeno.stroke.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.util.FileDownloader
import com.dordeno.base_library.util.LogUtil
import com.dordeno.base_library.util.RequestCallback
import com.dordeno.stroke.model.StrokeDetailRequest
import com.dordeno.stroke.view.PosterView
import com.dordeno.stroke.entity.LineInformationEntity
import com.dordeno.stroke.entity.PosterImgEntity
import com.dordeno.stroke.entity.StrokeEntity

class StrokePresenter2: BasePresenter<PosterView> {


    /**
     * Kept only so each method can build a fresh StrokeDetailRequest.
     */
    private val context: Context

    constructor(context: Context): super(){
        this.context = context
    }

    /**
     * Sends the stroke to createStroke with isEdit passed on unchanged, then shows the poster
     * entity that comes back in the result's data.
     */
    fun loadPoster(strokeEntity: StrokeEntity,isEdit:Boolean){
        StrokeDetailRequest(context).createStroke(strokeEntity,isEdit, object :ICallback<ResultObject<PosterImgEntity>> {
            override fun onSuccess(data: ResultObject<PosterImgEntity>) {
                view?.showPoster(data.data!!)
            }

            override fun onStart() {
                view?.showLoading()
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onError(t: Throwable) {
                view?.showToast(t.toString())
            }

            override fun onFailure(msg: String) {
                view?.showToast(msg)
            }
        })
    }

    /**
     * The type argument plays no part in the download itself. It is only echoed to
     * showDownloadedFile so the view can tell which download finished. The url is passed both to
     * the FileDownloader constructor and to download.
     */
    fun downloadFile(url: String,path:String,type:Int){
        FileDownloader(url).download(url,path,object :RequestCallback{
            // Nothing happens at start, so unlike the other requests no loading indicator appears.
            override fun onStart() {

            }

            override fun onProgress(progress: Int) {
                LogUtil.log("down",progress.toString())
            }

            override fun onSuccess(result: String?) {
                LogUtil.log("down","finish$result")
                // When the result is null nothing is shown; only the finish log line is written.
                result?.apply {
                    view?.showDownloadedFile(result, type)
                }
            }

            override fun onFailure(err: String?) {
                LogUtil.log("down","failed$err")
                // A null error message gives no toast, only the failure log line.
                err?.apply {
                    view?.showToast(err)
                }
            }
        })
    }

    /**
     * Fetches the lines for the given id and passes the unwrapped list to showLines.
     */
    fun loadLines(id: Int){
        StrokeDetailRequest(context).loadLines(id,object :ICallback<ResultArray<LineInformationEntity>>{
            override fun onSuccess(data: ResultArray<LineInformationEntity>) {
                view?.showLines(data!!.data!!)
            }

            override fun onStart() {
                view?.showLoading()
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onError(t: Throwable) {
                view?.showToast(t.toString())
            }

            override fun onFailure(msg: String) {
                view?.showToast(msg)
            }
        })
    }
}
