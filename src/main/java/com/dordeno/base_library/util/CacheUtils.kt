/*
 * Clears and locates the app's cache directories and drains input streams into byte arrays. The
 * clear methods resolve a directory from Context, check that it exists and is a directory, then
 * delete it depth-first through deleteRecursive.
 */
package com.dordeno.base_library.util

import android.content.Context
import android.os.Environment

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

class CacheUtils {
    companion object {

        fun clearInternalCache(context: Context) {
            val cacheDir = context.getCacheDir()
            clearDirectory(cacheDir)
        }

        fun clearDirectory(dir: File?) {
            if (dir != null && dir.exists() && dir.isDirectory()) {
                // deleteRecursive removes the directory itself as well as its contents, and its
                // false result on a failed delete is discarded here.
                deleteRecursive(dir)
            }
        }

        fun readBytes(inputStream: InputStream): ByteArray {
            val bos = ByteArrayOutputStream()
            try {
                val b = ByteArray(1024)
                var len = 0
                // Reads to end of stream; after an IOException the bytes read so far are still
                // returned.
                while (inputStream.read(b).also { len = it } != -1) {
                    bos.write(b, 0, len)
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    bos.close()
                    // The caller's stream is closed here, so it cannot be read again after this
                    // call.
                    inputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return bos.toByteArray()
        }

        /*
         * 获取缓存地址
         */
        fun getCachePath(context: Context): String {
            var cachePath: String?
            if ((Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
                        || !Environment.isExternalStorageRemovable())
            ) {
                //外部存储可用
                cachePath = (context.getExternalCacheDir() ?: context.getCacheDir()).getPath()
            } else {
                //外部存储不可用
                cachePath = context.getCacheDir().getPath()
            }
            return cachePath
        }

        private fun deleteRecursive(file: File): Boolean {
            if (file.isDirectory()) {
                for (child in file.list()) {
                    // Stops at the first child that cannot be deleted, leaving the remaining
                    // entries and the parent in place.
                    if (!deleteRecursive(File(file, child))) {
                        return false
                    }
                }
            }
            return file.delete()
        }

        fun clearExternalCache(context: Context) {
            if (Environment.MEDIA_MOUNTED == Environment
                    .getExternalStorageState()
            ) {
                val extCacheDir = context.getExternalCacheDir()
                clearDirectory(extCacheDir)
            }
        }
    }
}
