/*
 * Serializable holder for a single mobile number string that starts empty.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class CancelMobileEntity : Serializable {
    var mobile: String = ""
}
