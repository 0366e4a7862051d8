/*
 * Builds a content URI for the APK from this app's FileProvider and opens it with an ACTION_VIEW
 * intent typed as a package archive.
 */
package com.dordeno.base_library.util

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/** Hands a downloaded APK to the system package installer. */
object ApkInstaller {
    @JvmStatic
    fun install(context: Context, apk: File) {
        // The authority is the package name plus ".fileprovider" and must match a provider
        // declared for the app.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", apk)
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }
}
