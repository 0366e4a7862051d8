/*
 * Screen contract for choosing a route: it receives a company's line list and the result of saving
 * a route.
 */
package com.dordeno.my_car.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.SaveRouteInfoEntity
import com.dordeno.my_car.entity.DriverCompanyLineListEntity

interface RouteView : IBaseView{
    fun showCompanyLines(companyLines: DriverCompanyLineListEntity)
    fun showSaveResult(saveRouteInfoEntity: SaveRouteInfoEntity)
}
