/*
 * Holds two integer flags, force_share and need_show, which both default to 0.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class Config : Serializable {
    var force_share = 0
    var need_show = 0
}
