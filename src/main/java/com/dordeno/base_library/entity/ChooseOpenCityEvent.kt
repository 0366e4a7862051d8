/*
 * Carries a chosen Area with an integer type as one serializable event.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class ChooseOpenCityEvent(var area: Area, var type: Int) : Serializable
