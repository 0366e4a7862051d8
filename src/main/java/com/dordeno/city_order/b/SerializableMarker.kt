/*
 * A Serializable type with no state; an instance carries nothing but its class.
 */
package com.dordeno.city_order.b

import java.io.Serializable

class SerializableMarker : Serializable
