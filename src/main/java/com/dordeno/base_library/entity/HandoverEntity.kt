/*
 * Carries a handover status plus a list of HandoverDriverEntity items that starts empty and is
 * never null.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class HandoverEntity : Serializable {

    var handover_status: Int = 0
    var handover_driver_list: MutableList<HandoverDriverEntity> = mutableListOf()
}
