/*
 * Fetches an image over HTTP and builds composite images by drawing one bitmap and a caption onto
 * a mutable copy of another. downloadBitmap buffers the whole response body in memory and then
 * decodes it, returning null on any failure. The two compose methods share one shape: they
 * null-check both inputs, copy the background to ARGB_8888, draw the foreground centered
 * horizontally and then draw a centered line of text. They differ only in scaling, vertical
 * ratios, and text color and size. composeBitmapWithTipScaled first has scaleBitmap shrink the
 * foreground to a third of the background width.
 */
package com.dordeno.base_library.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.util.Log

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

object BitmapUtils {
    /**
     * 下载一张图片，并返回。
     */
    fun downloadBitmap(s: String?): Bitmap? {
        var `is`: InputStream? = null
        var os: ByteArrayOutputStream? = null
        try {
            // A null or malformed string makes URL throw, which the catch below turns into a
            // logged null return; network access on the Android main thread is normally rejected
            // with NetworkOnMainThreadException, which ends the same way.
            val url = URL(s)
            val urlConn = url.openConnection() as HttpURLConnection
            urlConn.requestMethod = "GET"
            // Only the read timeout is set, so a read that stalls for 2000 ms throws and the
            // method returns null.
            urlConn.readTimeout = 2000
            urlConn.connect()
            if (urlConn.responseCode == HttpURLConnection.HTTP_OK) {
                `is` = urlConn.getInputStream()
                os = ByteArrayOutputStream()
                val bytes = ByteArray(8192)
                var len: Int = -1
                // Copies in 8192-byte chunks until read returns -1; the full body is held in
                // memory, so a large image costs its encoded size plus the decoded bitmap.
                while (`is`!!.read(bytes).also { len = it } != -1) {
                    os.write(bytes, 0, len)
                }
                val srcBuff = os.toByteArray()
                // decodeByteArray yields null when the bytes are not a decodable image, so a 200
                // response can still produce null; the finally block runs after this return and
                // closes both streams.
                return BitmapFactory.decodeByteArray(srcBuff, 0, srcBuff.size)
            } else {
                // Any status other than 200 ends here, and the method then falls through to return
                // null.
                Log.e("BitmapUtils", "网络连接失败----" + urlConn.responseCode)
                urlConn.disconnect()
            }
        } catch (e: Exception) {
            Log.e("BitmapUtils", "downloadBitmap failed: " + s, e)
        } finally {
            if (`is` != null) {
                try {
                    `is`.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            if (os != null) {
                try {
                    os.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    /**
     * 合成图片
     */
    fun composeBitmapWithTip(
        backBitmap: Bitmap?, frontBitmap: Bitmap?,
        tip: String
    ): Bitmap? {
        // Stays null when either input is null or recycled, which is the caller's only failure
        // signal.
        var combineBmp: Bitmap? = null
        if (backBitmap == null || backBitmap.isRecycled()
            || frontBitmap == null || frontBitmap.isRecycled()
        ) {
            Log.e("BitmapUtils", "backBitmap=" + backBitmap + ";frontBitmap="
                    + frontBitmap)
        } else {
            // Drawing happens on a mutable ARGB_8888 copy, so neither input bitmap is modified and
            // the caller owns the returned one.
            combineBmp = backBitmap.copy(Bitmap.Config.ARGB_8888, true)
            val canvas = Canvas(combineBmp)
            val paint = Paint()
            val backBmpWidth = backBitmap.getWidth()
            val backBmpHeight = backBitmap.getHeight()
            val frontBmpWidth = frontBitmap.getWidth()
            val frontBmpHeight = frontBitmap.getHeight()
            // Centers the foreground horizontally and puts its top at five sixths of the spare
            // height; e.g. a 300x300 front on 1080x1920 lands at x=(1080-300)/2=390,
            // y=(1920-300)*5/6=1350.
            canvas.drawBitmap(
                frontBitmap,
                (backBmpWidth.toFloat() - frontBmpWidth) / 2,
                (backBmpHeight.toFloat() - frontBmpHeight) * 5 / 6,
                paint
            )
            canvas.save()
            canvas.restore()
            val canvasText = Canvas(combineBmp)
            val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            textPaint.setColor(Color.rgb(255, 255, 255))
            // Text size is one thirtieth of the result height, e.g. 64 px for a 1920-high image.
            textPaint.setTextSize(combineBmp.getHeight() / 30f)
            textPaint
                .setShadowLayer(1f, 0f, 1f, Color.WHITE)
            var rc = Rect()
            // Measures the caption so it can be centered; X uses integer division, and Y is the
            // text baseline, not its top.
            textPaint.getTextBounds(tip, 0, tip.length, rc)
            val X = (combineBmp.getWidth() - rc
                .width()) / 2
            // For a 1920-high image and a 46 px tall caption, Y=(1920+46)*17/45=742 in integer
            // math, placing the baseline a little above the middle.
            val Y = (combineBmp.getHeight() + rc.height()) * 17 / 45
            canvasText.drawText(tip, X.toFloat(), Y.toFloat(), textPaint)
        }
        return combineBmp
    }

    // 合成图片 有处理的缩放
    fun composeBitmapWithTipScaled(
        backBitmap: Bitmap?, frontBitmap: Bitmap?,
        tip: String
    ): Bitmap? {
        var combineBmp: Bitmap? = null
        if (backBitmap == null || backBitmap.isRecycled()
            || frontBitmap == null || frontBitmap.isRecycled()
        ) {
            Log.e("BitmapUtils", "backBitmap=" + backBitmap + ";frontBitmap="
                    + frontBitmap)
        } else {
            val backBmpWidth = backBitmap.getWidth()
            val frontBmpWidth = frontBitmap.getWidth()
            val frontBmpHeight = frontBitmap.getHeight()
            // Target width is a third of the background width (integer division) and height keeps
            // the foreground's aspect ratio; e.g. 600x400 on a 1080-wide background becomes
            // 360x240.
            val scaledFront = scaleBitmap(
                frontBitmap, backBmpWidth / 3,
                (backBmpWidth / 3.0f / frontBmpWidth * frontBmpHeight).toInt()
            )
            combineBmp = backBitmap.copy(Bitmap.Config.ARGB_8888, true)
            val canvas = Canvas(combineBmp)
            val paint = Paint()
            val backBmpHeight = backBitmap.getHeight()
            // Centers the scaled copy horizontally with its top at four fifths of the spare
            // height: 360x240 on 1080x1920 gives x=(1080-360)/2=360, y=(1920-240)*4/5=1344.
            canvas.drawBitmap(
                scaledFront!!,
                (backBmpWidth.toFloat() - scaledFront.getWidth()) / 2,
                (backBmpHeight.toFloat() - scaledFront.getHeight()) * 4 / 5,
                paint
            )
            canvas.save()
            canvas.restore()
            val canvasText = Canvas(combineBmp)
            val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            textPaint.setColor(Color.rgb(0, 0, 0))
            // Black caption at one fiftieth of the height, 38.4 px for 1920 high; below, a 28 px
            // tall caption gets Y=(1920+28)*7/8=1704, a baseline near the bottom edge.
            textPaint.setTextSize(combineBmp.getHeight() / 50f)
            textPaint
                .setShadowLayer(1f, 0f, 1f, Color.WHITE)
            var rc = Rect()
            textPaint.getTextBounds(tip, 0, tip.length, rc)
            val X = (combineBmp.getWidth() - rc
                .width()) / 2
            val Y = (combineBmp.getHeight() + rc.height()) * 7 / 8
            canvasText.drawText(tip, X.toFloat(), Y.toFloat(), textPaint)
        }
        return combineBmp
    }

    /**
     * 图片的缩放方法
     *
     * @param bm
     * 源图片资源
     * @param newWidth
     * 缩放后宽度
     * @param newHeight
     * 缩放后高度
     */
    fun scaleBitmap(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap? {
        val width: Int = bm.getWidth()
        val height: Int = bm.getHeight()
        val matrix = Matrix()
        // Scale factors are computed per axis, so the aspect ratio changes unless the caller keeps
        // it; 600x400 to 360x240 gives 0.6 on both axes.
        val scaleWidht = newWidth.toFloat() / width.toFloat()
        val scaleHeight = newHeight.toFloat() / height.toFloat()
        matrix.postScale(scaleWidht, scaleHeight)
        // Builds the result from the whole source through the matrix with filtering on; when the
        // scale is 1 on both axes Android may hand back the source bitmap itself.
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true)
    }
}
