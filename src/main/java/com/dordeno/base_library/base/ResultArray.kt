/*
 * Response whose payload is a list; toString prints only data, not code or msg.
 */
package com.dordeno.base_library.base

import java.io.Serializable

/**
 * 带数组数据的返回结果
 */
class ResultArray<T> : BaseResult(), Serializable {
    var data: List<T>? = null

    override fun toString(): String {
        return "ResultArray{" +
                "data=" + data +
                '}'
    }
}
