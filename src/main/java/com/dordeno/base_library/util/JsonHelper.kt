/*
 * Wraps Gson to convert values and lists of T to and from JSON, creating a new Gson for each call.
 */
package com.dordeno.base_library.util

import com.google.gson.Gson
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class JsonHelper<T> {
    fun fromJsonList(json: String, clazz: Class<T>): List<T> {
        // Class<T> alone cannot describe a list's element type, so this builds a List<T> type at
        // runtime to tell Gson what to create each element as.
        val type = ListParameterizedType(clazz)
        val gson = Gson()
        return gson.fromJson<List<T>>(json, type)
    }

    fun fromJson(json: String, clazz: Class<T>): T {
        val gson = Gson()
        return gson.fromJson(json, clazz)
    }

    fun toJsonList(list: List<T>): String {
        val gson = Gson()
        return gson.toJson(list)
    }

    fun toJson(obj: T?): String {
        val gson = Gson()
        return gson.toJson(obj)
    }

    private class ListParameterizedType(private val elementClass: Class<*>) :
        ParameterizedType {
        override fun getActualTypeArguments(): Array<Type> {
            // 集合泛型类型只有一个：元素类型
            return arrayOf<Type>(elementClass)
        }

        override fun getOwnerType(): Type? {
            // 没有外部类
            return null
        }

        /**
         * MutableList::class.java is java.util.List, the raw type Gson sees, with elementClass as
         * its single type argument.
         */
        override fun getRawType(): Type {
            // 返回集合原本的类
            return MutableList::class.java
        }
    }
}
