/*
 * Serializable holder for an order's wait countdown, stored as text.
 */
package com.dordeno.city_order.entity

import java.io.Serializable

class CityOrderOperateEntity : Serializable {
    var wait_countdown = ""
}
