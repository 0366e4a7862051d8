/*
 * Wraps a nullable list of driver info entries, which stays null until assigned.
 */
package com.dordeno.intercity_order.entity

import com.dordeno.base_library.entity.AssignDriverInfoEntity
import java.io.Serializable

/**
 * 指派司机实体类
 */
class ZhiPaiDriverEntity : Serializable {
    var list: List<AssignDriverInfoEntity>? = null
}
