/*
 * Callbacks a city picker receives: a freight area model, the city list, and an empty-state
 * toggle.
 */
package com.dordeno.main.contract

import com.dordeno.auth.entity.HuoYunAreaEntity
import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.Area

interface OpenCityView : IBaseView {
    fun showHuoYunArea(model: HuoYunAreaEntity)
    fun showCityList(list: List<Area>)
    fun showEmptyState(show: Boolean)
}
