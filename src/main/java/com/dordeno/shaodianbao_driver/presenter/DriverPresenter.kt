/*
 * Fetches the main screen's data and hands it to the attached IndexView. Each load method passes
 * an IndexService call to request, which runs it off the main thread and gives the reply's data to
 * a view callback. checkUpdate turns the version reply into one of three view calls, and
 * downloadApk reports a FileDownloader's progress and outcome. Every callback reaches the view
 * through a null-safe call.
 */
package com.dordeno.shaodianbao_driver.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.base_library.entity.UserInfoHuoYunEntity
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.base_library.util.FileDownloader
import com.dordeno.base_library.util.RequestCallback
import com.dordeno.shaodianbao_driver.entity.UpdateVersionEntity
import com.dordeno.shaodianbao_driver.network.IndexService
import com.dordeno.shaodianbao_driver.view.IndexView
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/** The main screen's data: the driver's (or the carrier's) home info, the version check and the APK download. */
class DriverPresenter(private val context: Context) : BasePresenter<IndexView>() {
    /**
     * Built once per presenter and shared by the three network calls.
     */
    private val service = RetrofitClient.createService(IndexService::class.java)

    fun loadDriverInfo() {
        request(service.getDriverInfo(HashMap())) { view?.showDriverInfo(it.data!!) }
    }

    fun loadHuoYunInfo() {
        request(service.getDriverInfoHuoYun(HashMap())) { view?.showHuoYunInfo(it.data!!) }
    }

    /** An update is due when status is 1; is_force 0 forces it, 1 offers it. */
    fun checkUpdate(version: String) {
        request(service.updateVersion(version)) {
            val entity: UpdateVersionEntity = it.data!!
            if (entity.status == 1) {
                // An is_force value other than 0 or 1 matches no branch, so status 1 with such a
                // value shows nothing.
                when (entity.is_force) {
                    0 -> view?.showForceUpdate(entity)
                    1 -> view?.showUpdateVersion(entity)
                }
            } else {
                view?.showNoUpdate()
            }
        }
    }

    /** Progress goes to showStatus; the finished file's path to showError, a failure to onLoginExpired. */
    fun downloadApk(url: String, dir: String) {
        FileDownloader(url).download(url, dir, object : RequestCallback {
            override fun onStart() {}

            override fun onProgress(progress: Int) {
                view?.showStatus(progress)
            }

            override fun onSuccess(path: String?) {
                view?.showError(path!!)
            }

            override fun onFailure(err: String?) {
                view?.onLoginExpired()
            }
        })
    }

    /**
     * Shared plumbing for the network calls: work runs on the IO scheduler, results come back on
     * the main thread, the loading hooks do nothing, and server messages become toasts.
     */
    private fun <T : BaseResult> request(call: Observable<T>, onResult: (T) -> Unit) {
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<T>(context) {
                override fun handleResult(t: T) = onResult(t)

                override fun showLoading() {}

                override fun hideLoading() {}

                override fun showMessage(msg: String) {
                    view?.showToast(msg)
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    view?.clearUserInfo()
                }
            })
    }
}
