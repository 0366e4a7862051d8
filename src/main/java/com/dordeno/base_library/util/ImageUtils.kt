package com.dordeno.base_library.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.FileOutputStream

object ImageUtils {
    /**
     * Reads the image at srcPath, scales it down to fit within maxWidth x maxHeight (keeping its
     * shape; a smaller image keeps its size) and writes it to dstPath as a JPEG of that quality.
     * Returns false when the image can't be read or written.
     */
    @JvmStatic
    fun saveScaledJpeg(srcPath: String?, dstPath: String, maxWidth: Int, maxHeight: Int, quality: Int): Boolean {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(srcPath, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return false
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) sample *= 2
        var bitmap = BitmapFactory.decodeFile(srcPath, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return false
        val scale = minOf(1f, maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * scale).toInt()), maxOf(1, (bitmap.height * scale).toInt()), true)
        }
        return try {
            FileOutputStream(dstPath).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        } catch (e: java.io.IOException) {
            false
        }
    }
}
