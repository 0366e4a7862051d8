/*
 * Contract for a screen that receives a single BrandEntity to display.
 */
package com.dordeno.auth.view

import com.dordeno.auth.entity.BrandEntity
import com.dordeno.base_library.base.IBaseView

interface BrandView : IBaseView {
    fun showBrand(brandEntity: BrandEntity)
}
