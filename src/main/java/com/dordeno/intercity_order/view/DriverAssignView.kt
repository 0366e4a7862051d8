/*
 * Screen contract for listing assignable drivers, confirming an assignment and closing the assign
 * dialog.
 */
package com.dordeno.intercity_order.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.AssignDriverInfoEntity

interface DriverAssignView : IBaseView {
    fun showDriverList(drivers: List<AssignDriverInfoEntity>)
    fun showAssignSuccess()
    fun dismissAssignDialog()
}
