/*
 * Callbacks for the route edit screen: show the charter or carpool price, or close the screen.
 */
package com.dordeno.line.view

import com.dordeno.base_library.base.IBaseView

interface LineEditView : IBaseView {
    fun showAllPrice(allPrice:String)
    fun showOnePrice(onePrice:String)
    fun closeView()
}
