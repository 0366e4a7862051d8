package com.dordeno.base_library.network

/** A reply whose code the caller treats as an error; BaseObserver reads the code. */
class ApiException(val code: Int, override val message: String?) : RuntimeException(message)
