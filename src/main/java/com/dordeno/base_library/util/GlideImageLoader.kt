/*
 * Loads drawable resources, URLs and picker URIs into ImageViews through Glide, and serves the
 * image picker library through displayImage. Every request disables the disk cache, so each load
 * reads from its source again unless Glide's memory cache already holds the image.
 */
package com.dordeno.base_library.util

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dordeno.base_library.R

class GlideImageLoader : com.lzy.imagepicker.loader.ImageLoader {

    companion object {
        fun loadResourceImage(mContext: Context, resource: Int, imageView: ImageView) {
            val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
            Glide.with(mContext)
                .load(resource)
                .apply(options)
                .into(imageView)
        }

        fun loadImage(mContext: Context, url: String, imageView: ImageView) {
            // An empty URL starts no request, so the ImageView keeps whatever it showed before.
            if (url.length > 0) {
                val options = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                Glide.with(mContext)
                    .load(url)
                    .apply(options)
                    .into(imageView)
            }
        }
        fun loadAvatar(mContext: Context, url: String, imageView: ImageView) {
            // Placeholder and error drawable are the default avatar
            val options = RequestOptions()
                .placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
            Glide.with(mContext)
                .load(url)
                .apply(options)
                .into(imageView)
        }

        /**
         * The same caller-supplied drawable is shown while loading and on failure.
         */
        fun loadImageWithPlaceholder(mContext: Context, url: String, imageView: ImageView, imgId: Int) {
            val options = RequestOptions()
                .placeholder(imgId)
                .error(imgId)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
            Glide.with(mContext)
                .load(url)
                .apply(options)
                .into(imageView)
        }
    }

    // 打开图库显示图片的加载
    override fun displayImage(activity: Activity, path: Uri, imageView: ImageView, width: Int, height: Int) {
        // The width and height passed by the picker are not applied; Glide sizes the image to the
        // view, and the request follows the activity's lifecycle.
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
        Glide.with(activity)
            .load(path)
            .apply(options)
            .into(imageView)
    }
}
