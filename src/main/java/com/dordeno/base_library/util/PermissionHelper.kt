package com.dordeno.base_library.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionHelper {
    @JvmStatic
    fun hasPermissions(context: Context?, vararg perms: String): Boolean =
        context != null && perms.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    /** Shows why the permissions are needed, then asks for them. */
    @JvmStatic
    fun requestPermissions2(activity: Activity, rationale: String, requestCode: Int, vararg perms: String) {
        ToastUtils2.showSystemToast(rationale)
        ActivityCompat.requestPermissions(activity, perms, requestCode)
    }

    /** A refused permission is reported to the user; the receiver asks again when it next needs it. */
    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray, receiver: Any) {
        if (grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
            ToastUtils2.showSystemToast("权限被拒绝，部分功能无法使用")
        }
    }
}
