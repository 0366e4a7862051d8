/*
 * Serializable class whose only member is a label property computed by a getter, with no backing
 * field.
 */
package com.dordeno.base_library.model

import java.io.Serializable

class Placeholder : Serializable {
    val label: String
        get() {
            throw NullPointerException()
        }
}
