/*
 * Serializable checkOpenServiceCity result: an integer status and a string city_id, defaulting to
 * 0 and empty.
 */
package com.dordeno.main.entity

import java.io.Serializable

class CheckOpenServiceCityEntity : Serializable {
    var status = 0
    var city_id = ""
}
