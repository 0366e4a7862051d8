/*
 * Reads the device brand and model from Build on each access.
 */
package com.dordeno.base_library.util

import android.os.Build

object DeviceInfo {
    val brand: String? get() = Build.BRAND
    val model: String? get() = Build.MODEL
}
