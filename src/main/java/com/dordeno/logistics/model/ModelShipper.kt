/*
 * Serializable holder for a shipper id with admin contact details and a text credit score.
 */
package com.dordeno.logistics.model

import java.io.Serializable

class ModelShipper : Serializable {
    var shipper_id = 0
    var admin_name: String? = ""
    var admin_mobile: String? = ""
    var credit_score: String? = ""
}
