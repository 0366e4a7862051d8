/*
 * Encodes a Bitmap as PNG bytes and can recycle it once encoded, after which the caller must not
 * draw it.
 */
package com.dordeno.base_library.util

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

object BitmapUtil {




    fun toPngBytes(bmp :Bitmap ,recycle : Boolean): ByteArray {

        val os = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument of 100 is ignored.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, os)

        if (recycle  ) {
            bmp.recycle()
        }
        val bs = os.toByteArray()
        try {
            os.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return bs
    }



}
