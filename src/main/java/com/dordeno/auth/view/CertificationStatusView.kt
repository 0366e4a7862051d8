/*
 * Contract for a screen that receives a single CertificationStatusEntity to display.
 */
package com.dordeno.auth.view

import com.dordeno.auth.entity.CertificationStatusEntity
import com.dordeno.base_library.base.IBaseView

interface CertificationStatusView : IBaseView {
    fun showCertificationStatus(statusEntity: CertificationStatusEntity)
}
