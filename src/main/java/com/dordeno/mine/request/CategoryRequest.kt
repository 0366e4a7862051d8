/*
 * Sends a category query through the MineServer Retrofit service and relays the outcome to an
 * ICallback. The call runs on the IO scheduler and is observed on the Android main thread, so the
 * callback methods can touch views. Each BaseObserver hook maps to one callback method, and
 * nothing here calls callback.onError.
 */
package com.dordeno.mine.request

import android.content.Context
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.mine.entity.CategoryData
import com.dordeno.mine.network.MineServer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CategoryRequest(private val context: Context) {

    fun fetchCategories(cate_id: String, callback: ICallback<ResultObject<CategoryData>>) {
        val map = HashMap<String, String>()
        // An empty id leaves the map empty, so no cate_id parameter is sent; "12" gives
        // {cate_id=12}.
        if (cate_id != "") {
            map["cate_id"] = cate_id
        }
        RetrofitClient.createService(MineServer::class.java)
                .getCategory(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultObject<CategoryData>>(context) {
                    override fun hideLoading() {
                        callback.onComplete()
                    }

                    override fun showLoading() {
                        callback.onStart()
                    }

                    override fun showMessage(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun handleResult(result: ResultObject<CategoryData>) {
                        callback.onSuccess(result)
                    }

                })
    }
}
