/*
 * Bundles a from and to Area as one Serializable value.
 */
package com.dordeno.auth.route

import com.dordeno.base_library.entity.Area
import java.io.Serializable

class AreaPair(val fromArea: Area, val toArea: Area) : Serializable
