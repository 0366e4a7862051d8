/*
 * Issues profile calls through the MineServer Retrofit service: a QR code list query and a
 * multipart avatar upload. Both run on the IO scheduler and deliver on the main thread. Both
 * forward BaseObserver hooks to the ICallback: showLoading to onStart, hideLoading to onComplete,
 * showMessage to onFailure and handleResult to onSuccess.
 */
package com.dordeno.mine.request

import android.content.Context
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.mine.entity.UploadAvater
import com.dordeno.mine.network.MineServer
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.File

class ProfileRequest(private val context: Context) {

    fun fetchDriverQrCode(callback: ICallback<ResultArray<String>>) {
        val map = HashMap<String, String>()
        // The scene value is fixed, so every call sends the same query.
        map["scene"] = "drivervehicle";
        RetrofitClient.createService(MineServer::class.java)
                .getDriverErweima(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultArray<String>>(context) {
                    override fun hideLoading() {
                        callback.onComplete()
                    }

                    override fun showLoading() {
                        callback.onStart()
                    }

                    override fun showMessage(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun handleResult(result: ResultArray<String>) {
                        callback.onSuccess(result)
                    }

                })
    }

    /**
     * Builds a one-part multipart form and posts it with upload_avatar; results come back through
     * the same hook mapping as the QR code call.
     */
    fun uploadAvatar(file: File, callback: ICallback<ResultObject<UploadAvater>>) {

        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        // The part is always named img, with file name avatar.jpg and type image/jpeg, whatever
        // the file's real name or format. The file's bytes are read when OkHttp writes the body,
        // so the file must still exist after this call returns.
        builder.addFormDataPart("img", "avatar.jpg", RequestBody.create(MediaType.parse("image/jpeg"), file));


        RetrofitClient.createService(MineServer::class.java)
                .upload_avatar(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultObject<UploadAvater>>(context) {
                    override fun hideLoading() {
                        callback.onComplete()
                    }

                    override fun showLoading() {
                        callback.onStart()
                    }

                    override fun showMessage(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun handleResult(result: ResultObject<UploadAvater>) {
                        callback.onSuccess(result)
                    }

                })
    }
}
