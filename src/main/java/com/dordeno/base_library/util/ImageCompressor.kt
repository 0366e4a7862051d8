package com.dordeno.base_library.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/**
 * Shrinks a photo before upload: the image at [sourcePath] is scaled down by powers of two until its
 * longer side is at most [MAX_SIDE] pixels and written as a JPEG. A file that can't be decoded is
 * left as it is.
 */
class ImageCompressor(private val sourcePath: String) {

    /** Writes the compressed image to [targetPath] (it may be the source path itself). */
    fun compressToFile(targetPath: String) {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(sourcePath, bounds)
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2
        }
        val bitmap = BitmapFactory.decodeFile(sourcePath, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return
        FileOutputStream(File(targetPath)).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        bitmap.recycle()
    }

    private companion object {
        const val MAX_SIDE = 1280
        const val QUALITY = 80
    }
}
