/*
 * Adds a typed data payload to BaseResult, null until set. toString prints only data.
 */
package com.dordeno.base_library.base

import java.io.Serializable

class ResultObject<T> : BaseResult(), Serializable {
    var data: T? = null

    override fun toString(): String {
        return "ResultObject{" +
                "data=" + data +
                '}'
    }
}
