/*
 * Callbacks through which the attached presenter highlights an order-type tab or closes the city
 * screen.
 */
package com.dordeno.mode.view

import com.dordeno.base_library.base.IBaseView

interface CityModeView : IBaseView {
    fun selectTab(index: Int)
    fun closePage()
}
