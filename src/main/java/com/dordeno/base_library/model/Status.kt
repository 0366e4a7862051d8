/*
 * Mutable status holder whose integer code defaults to 0 and whose nullable message defaults to
 * null.
 */
package com.dordeno.base_library.model

class Status {
    var code: Int = 0
    var message: String? = null
}
