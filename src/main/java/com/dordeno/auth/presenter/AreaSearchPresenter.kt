/*
 * Searches areas by keyword through AreaSearchLoader and reports the result to the view. Loading
 * is shown on start and hidden on complete, and errors and failures become toasts. Every hook does
 * nothing when no view is attached.
 */
package com.dordeno.auth.presenter

import android.content.Context

import com.dordeno.auth.api.AreaSearchLoader
import com.dordeno.auth.entity.AreaEntity
import com.dordeno.auth.view.AreaView
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.Area

class AreaSearchPresenter(private var context: Context) : BasePresenter<AreaView>() {

    fun searchAreas(keywords:String){
        AreaSearchLoader(context).searchCities(keywords,object : ICallback<ResultObject<AreaEntity>>{
            override fun onStart() {
                if (getView()!=null) getView().showLoading()
            }

            override fun onError(t: Throwable) {
                if (getView()!=null) getView().showToast(t.toString())
            }

            override fun onSuccess(data: ResultObject<AreaEntity>) {
                if (getView()!=null) {
                    // Groups are merged in order into one list, and the !! checks throw if data or
                    // area_list is null.
                    val list = ArrayList<Area>()
                    for (areaList in data.data!!.area_list!!) {
                        list.addAll(areaList.list)
                    }
                    // An empty flattened result only calls showProgress(true). A non-empty one
                    // calls showProgress(false) before showAreas.
                    if (list.isEmpty()) {
                        getView().showProgress(true)
                    } else {
                        getView().showProgress(false)
                        getView().showAreas(list)
                    }
                }
            }

            override fun onFailure(msg: String) {
                if (getView()!=null) getView().showToast(msg)
            }

            override fun onComplete() {
                if (getView()!=null) getView().hideLoading()
            }
        })
    }
}
