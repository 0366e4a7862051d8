/*
 * Contract for a screen that receives a list of Area values to display.
 */
package com.dordeno.auth.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.Area

interface AreaListView : IBaseView {
    fun showAreas(list: List<Area>)
}
