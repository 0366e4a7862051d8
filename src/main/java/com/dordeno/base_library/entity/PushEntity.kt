/*
 * Serializable push payload: a string key-value map plus an added flag.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class PushEntity : Serializable {
    var map: Map<String, String> = hashMapOf()
    var haveAdd = 0//0没有添加，1已添加
}
