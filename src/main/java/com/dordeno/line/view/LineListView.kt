/*
 * View contract that receives the driver's list of routes for display.
 */
package com.dordeno.line.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.line.entity.LineInformationEntity

interface LineListView : IBaseView {
    fun showLineList(lineList :List<LineInformationEntity>)
}
