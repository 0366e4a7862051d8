package com.dordeno.city_order.entity

import java.io.Serializable

/** One point of a planned route, sent to the server (syncOrderPath) as a JSON array of {lat, lon}. */
class PointEntity(var lat: Double, var lon: Double) : Serializable
