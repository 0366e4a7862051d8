/*
 * Like AreaListView, but the screen is also told when to show or hide progress.
 */
package com.dordeno.auth.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.Area

interface AreaView : IBaseView {
    fun showAreas(list: List<Area>)
    fun showProgress(show: Boolean)
}
