/*
 * Serializable city entry with id, type and name, as listed in the city picker dialog.
 */
package com.dordeno.my_car.entity

import java.io.Serializable

class LineCityEntity : Serializable {
    var id: Int = 0
    var type: Int = 0
    var name: String = ""
}
