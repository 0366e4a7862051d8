/*
 * A serializable holder for a location: float accuracy, bearing and speed, string coordinates, and
 * address parts that default to empty.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class WebSocketLocationEntity : Serializable {
    var accuracy: Float = 0f
    var bearing: Float = 0f
    var speed: Float = 0f
    var lat: String = ""
    var lon: String = ""
    var province: String = ""
    var city: String = ""
    var district: String = ""
    var address: String = ""
}
