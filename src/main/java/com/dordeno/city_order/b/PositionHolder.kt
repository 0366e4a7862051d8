/*
 * Wraps one Int position in a java.io.Serializable, so it can go wherever Serializable is
 * required.
 */
package com.dordeno.city_order.b

import java.io.Serializable

class PositionHolder(val position: Int) : Serializable
