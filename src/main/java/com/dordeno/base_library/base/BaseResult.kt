/*
 * Serializable response base carrying a numeric code and an optional message.
 */
package com.dordeno.base_library.base

import java.io.Serializable

/**
 * 最底层的父类
 */
open class BaseResult : Serializable {
    var code = 0
    var msg: String? = null
    override fun toString(): String {
        return "BaseResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}'
    }
}
