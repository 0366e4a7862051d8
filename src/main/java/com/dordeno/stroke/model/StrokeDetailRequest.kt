/*
 * Wraps two StrokeService calls for the trip editor: fetching the routes available to a vehicle,
 * and creating or updating a trip. Each method builds a string form map, subscribes on the io
 * scheduler and observes on the main thread. BaseObserver hooks are forwarded to the ICallback
 * unchanged, so the caller sees onStart, then onSuccess or onFailure, then onComplete as
 * BaseObserver orders them. A successful save returns a PosterImgEntity.
 */
package com.dordeno.stroke.model

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import android.content.Context
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.stroke.entity.LineInformationEntity
import com.dordeno.stroke.entity.PosterImgEntity
import com.dordeno.stroke.entity.StrokeEntity
import com.dordeno.stroke.network.StrokeService

class StrokeDetailRequest(private val context: Context) {

    /**
     * The routes are filtered by vehicle_id together with the fixed type "1". The whole list
     * arrives as one ResultArray in onSuccess.
     */
    fun loadLines(vehicleId: Int, iCallback: ICallback<ResultArray<LineInformationEntity>>) {
        val paramsMap = HashMap<String, String>()
        paramsMap["type"] = "1"
        paramsMap["vehicle_id"] = vehicleId.toString()
        RetrofitClient.shared!!
                .createService(StrokeService::class.java)
                .getLineLists(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultArray<LineInformationEntity>>(context) {
                    override fun hideLoading() {
                        iCallback.onComplete()
                    }

                    override fun showLoading() {
                        iCallback.onStart()
                    }

                    override fun showMessage(msg: String) {
                        iCallback.onFailure(msg)
                    }

                    override fun handleResult(result: ResultArray<LineInformationEntity>) {
                        iCallback.onSuccess(result)
                    }
                })
    }

    /**
     * A single endpoint, createSentence, serves both new and edited trips, and isEdit chooses
     * between them. Numeric fields are sent as their decimal strings. Note that from_city and
     * to_city carry the area names, and that price is never sent.
     */
    fun createStroke(strokeEntity: StrokeEntity, isEdit: Boolean, iCallback: ICallback<ResultObject<PosterImgEntity>>) {
        val paramsMap = HashMap<String, String>()
        paramsMap["from_area_id"] = strokeEntity.from_area_id.toString()
        paramsMap["from_city"] = strokeEntity.from_area_name
        paramsMap["to_area_id"] = strokeEntity.to_area_id.toString()
        paramsMap["to_city"] = strokeEntity.to_area_name
        paramsMap["line_id"] = strokeEntity.line_id.toString()
        paramsMap["departure_time"] = strokeEntity.departure_time
        paramsMap["vehicle_id"] = strokeEntity.vehicle_id.toString()
        paramsMap["is_repeat"] = strokeEntity.is_repeat.toString()

        paramsMap["business_types"] = strokeEntity.business_types
        // An edit adds is_edit "1" and the rule_id that identifies the existing trip. Without them
        // the same entity would be posted as a new trip.
        if (isEdit) {
            paramsMap["is_edit"] = "1"
            paramsMap["rule_id"] = strokeEntity.rule_id.toString()
        }
        // Only car_type 5 sends the bargain flag and ticket price. For example, a new trip with
        // car_type 2 sends 9 keys, while an edit with car_type 5 sends 13.
        if (strokeEntity.car_type == 5) {
            paramsMap["is_bargain"] = strokeEntity.is_bargain.toString()
            paramsMap["bus_ticket"] = strokeEntity.bus_ticket_format
        }
        RetrofitClient.shared!!
                .createService(StrokeService::class.java)
                .createSentence(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultObject<PosterImgEntity>>(context) {
                    override fun hideLoading() {
                        iCallback.onComplete()
                    }

                    override fun showLoading() {
                        iCallback.onStart()
                    }

                    override fun showMessage(msg: String) {
                        iCallback.onFailure(msg)
                    }

                    // The PosterImgEntity is passed through untouched. Any use of it is left to
                    // the caller.
                    override fun handleResult(result: ResultObject<PosterImgEntity>) {
                        iCallback.onSuccess(result)
                    }
                })
    }


}
