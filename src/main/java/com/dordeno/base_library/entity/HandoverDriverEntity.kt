/*
 * Pairs a driver's ID, held as a String, with the driver's name.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class HandoverDriverEntity : Serializable {

    var driver_id: String = ""
    var driver_name: String = ""
}
