package com.dordeno.intercity_order.support

import java.io.Serializable

/**
 * description：可序列化的Marker
 */
class SerializableMarker : Serializable{

}
