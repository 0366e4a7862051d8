/*
 * Holds one address record as plain string fields that all start empty, and is Serializable so
 * Java serialization can write it.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class AddressEntity : Serializable {
    var area_id = ""
    var city = ""
    var name = ""
    var address = ""
    var lat = ""
    var lon = ""
    override fun toString(): String {
        // Wraps every field in single quotes, so an empty field shows as ''.
        return "AddressEntity(area_id='$area_id', city='$city', name='$name', address='$address', lat='$lat', lon='$lon')"
    }

}
