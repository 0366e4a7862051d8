package com.dordeno.base_library.util

import com.google.gson.Gson

/** One Gson for writing request bodies as JSON text. */
class JsonUtils private constructor() {
    private val gson = Gson()

    fun toJson(obj: Any?): String = gson.toJson(obj)

    companion object {
        private val instance = JsonUtils()

        @JvmStatic
        fun getInstance() = instance
    }
}
