/*
 * Loads the areas under one area id through LineCityLoader and gives the view one flattened list.
 * The anonymous ICallback shows loading on start, hides it on complete, and shows a toast on error
 * or failure.
 */
package com.dordeno.auth.presenter

import android.content.Context

import com.dordeno.auth.api.LineCityLoader
import com.dordeno.auth.entity.AreaEntity
import com.dordeno.auth.view.AreaListView
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.Area

class AreaListPresenter(private var context: Context) : BasePresenter<AreaListView>() {

    fun loadAreaList(areaId:String){
        LineCityLoader(context).loadLineCities(areaId,object : ICallback<ResultObject<AreaEntity>>{
            override fun onStart() {
                if (getView()!=null) getView().showLoading()
            }

            override fun onError(t: Throwable) {
                if (getView()!=null) getView().showToast(t.toString())
            }

            override fun onSuccess(data: ResultObject<AreaEntity>) {
                if (getView()!=null){
                    // Flattens the grouped response: groups holding 3 and 2 areas give one list of
                    // 5, in group order. The !! on data and area_list makes a null response field
                    // throw here.
                    val list = ArrayList<Area>()
                    for (areaList in data.data!!.area_list!!) {
                        list.addAll(areaList.list)
                    }
                    getView().showAreas(list)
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
