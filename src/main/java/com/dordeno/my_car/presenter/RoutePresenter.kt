/*
 * Loads the driver's company lines into a RouteView and, once they are shown, restores a saved
 * route if preferences hold one. It also saves a route through the same repository. Each call
 * builds a fresh RouteRepository. All view calls go through the nullable view from BasePresenter,
 * so they have no effect while no view is attached.
 */
package com.dordeno.my_car.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.base.SaveCallBack
import com.dordeno.base_library.entity.SaveRouteInfoEntity
import com.dordeno.base_library.util.UserPrefs
import com.dordeno.my_car.data.RouteRepository
import com.dordeno.my_car.entity.DriverCompanyLineListEntity
import com.dordeno.my_car.view.RouteView

class RoutePresenter(private val context: Context) : BasePresenter<RouteView>() {
    /**
     * The loading hooks toggle the view's loading indicator, and failure text is shown as a toast.
     */
    fun loadDriverLines() {
        RouteRepository(context).getDriverCompanyLineList2(object : ICallback<ResultObject<DriverCompanyLineListEntity>>{
            override fun onStart() {
                view?.showLoading()
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onError(t: Throwable) {

            }

            override fun onFailure(msg:String) {
                view?.showToast(msg)
            }

            override fun onSuccess(data: ResultObject<DriverCompanyLineListEntity>) {
                // restoreRouteInfo runs after showCompanyLines, so the saved selection reaches the
                // view after the line list.
                if (view != null) {
                    view?.showCompanyLines(data.data!!)
                    // Restore the saved route only when one was stored
                    if (UserPrefs.getInstance()!!.getInfo(context, "routeInfo") != "") {
                        restoreRouteInfo()
                    }
                }
            }
        })
    }

    fun restoreRouteInfo() {
        RouteRepository(context).loadRouteInfo(object : SaveCallBack<SaveRouteInfoEntity?> {
            override fun saveCallBack(entity:SaveRouteInfoEntity?) {
               view?.showSaveResult(entity!!)
            }
        })
    }

    /**
     * Persists synchronously and does not notify the view.
     */
    fun saveRouteInfo(saveRouteInfoEntity: SaveRouteInfoEntity) {
        RouteRepository(context).saveRouteInfo(saveRouteInfoEntity)
    }
}
