/*
 * Pairs company and partner ids with a route line, which starts as a fresh LineEntity().
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class SaveRouteInfoEntity : Serializable {
    var company_id = 0
    var partner_id = 0
    var lineEntity = LineEntity()
}
