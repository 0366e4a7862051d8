/*
 * Fetches the cities open for service and hands them to the OpenCityView bound to this presenter.
 * loadAreas picks one of two repository requests by type. Each success callback merges the nested
 * groups in the response into one list of Area, then shows the empty state or the list. Every
 * callback checks that view is non-null before touching it. The loading indicator is shown in
 * onStart and hidden in onComplete.
 */
package com.dordeno.main.order

import android.content.Context

import com.dordeno.auth.entity.AreaEntity
import com.dordeno.auth.entity.HuoYunAreaEntity
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.Area
import com.dordeno.main.contract.OpenCityView
import com.dordeno.main.repository.AreaRepository

class AreaPresenter(private val context: Context) : BasePresenter<OpenCityView>() {
    /**
     * A new AreaRepository is built for each call; keywords, vehicle_number and type reach the
     * request only in the else branch.
     */
    fun loadAreas(keywords: String, vehicle_number: String,type: Int){
        // Type 6 loads the agent areas instead of the keyword-filtered city list
        if(type==6) {
            AreaRepository(context).loadHuoYunOpenServiceCityList(object : ICallback<ResultObject<HuoYunAreaEntity>> {
                override fun onStart() {
                    view?.showLoading()
                }

                override fun onSuccess(data: ResultObject<HuoYunAreaEntity>) {
                    if (view != null) {
                        val cityList = mutableListOf<Area>()
                        // Each agent area group holds its own list, and their entries are appended
                        // in order: groups of 3 and 2 cities give one list of 5.
                        data.data!!.agent_areas!!.forEach {
                            cityList.addAll(it.list)
                        }
                        // The check is on the merged count, not the group count, so groups whose
                        // lists are all empty still show the empty state.
                        if (cityList.isEmpty()) {
                            view!!.showEmptyState(true)
                        } else {
                            view!!.showEmptyState(false)
                            view!!.showCityList(cityList)
                            // Only this branch also hands the whole response to showHuoYunArea,
                            // after the merged list has been shown.
                            view!!.showHuoYunArea(data.data!!)
                        }
                    }
                }

                // The failure message is shown as received.
                override fun onFailure(msg: String) {
                    if (view != null)
                        view!!.showToast(msg)
                }

                // toString of a Throwable gives its class name, plus its message when it has one.
                override fun onError(t: Throwable) {
                    if (view != null)
                        view!!.showToast(t.toString())
                }

                override fun onComplete() {
                    if (view != null)
                        view!!.hideLoading()
                }

            })
        }else{
            AreaRepository(context).loadOpenServiceCityList(keywords, vehicle_number, type, object :ICallback<ResultObject<AreaEntity>>{
                override fun onStart() {
                    view?.showLoading()
                }

                override fun onSuccess(data: ResultObject<AreaEntity>) {
                    if (view != null) {
                        val cityList = mutableListOf<Area>()
                        // Same merging as the type 6 branch, but it reads area_list and has no
                        // extra view call.
                        data.data!!.area_list!!.forEach {
                            cityList.addAll(it.list)
                        }
                        if (cityList.isEmpty()) {
                            view!!.showEmptyState(true)
                        } else {
                            view!!.showEmptyState(false)
                            view!!.showCityList(cityList)
                        }
                    }
                }

                override fun onFailure(msg: String) {
                    if (view != null)
                        view!!.showToast(msg)
                }

                override fun onError(t: Throwable) {
                    if (view != null)
                        view!!.showToast(t.toString())
                }

                override fun onComplete() {
                    if (view != null)
                        view!!.hideLoading()
                }

            })
        }

    }
}
