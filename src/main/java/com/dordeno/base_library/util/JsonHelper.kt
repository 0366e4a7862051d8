package com.dordeno.base_library.util

import com.google.gson.Gson
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class JsonHelper<T> {
    fun fromJsonList(json: String, clazz: Class<T>): List<T> {
        // Element type is erased at runtime, so List<clazz> is rebuilt here; otherwise Gson would
        // fill the list with generic maps.
        val type = ListParameterizedType(clazz)
        val gson = Gson()
        val list = gson.fromJson<List<T>>(json, type)
        return list
    }

    fun fromJson(json: String, clazz: Class<T>): T {
        val gson = Gson()
        val t = gson.fromJson(json, clazz)
        return t
    }

    fun toJsonList(list: List<T>): String {
        val gson = Gson()
        val json = gson.toJson(list)
        return json
    }

    /**
     * A null obj serializes to the text "null".
     */
    fun toJson(obj: T?): String {
        val gson = Gson()
        val json = gson.toJson(obj)
        return json
    }

    /**
     * Describes List<elementClass> with no owner type, e.g. List<Foo> for Foo::class.java.
     */
    private class ListParameterizedType(private val elementClass: Class<*>) :
        ParameterizedType {
        override fun getActualTypeArguments(): Array<Type> {
            // 集合泛型类型只有一个：元素类型
            val types = arrayOf<Type>(elementClass)
            return types
        }

        override fun getOwnerType(): Type? {
            // 没有外部类
            return null
        }

        /**
         * MutableList::class.java is java.util.List.
         */
        override fun getRawType(): Type {
            // 返回集合原本的类
            return MutableList::class.java
        }
    }
}
