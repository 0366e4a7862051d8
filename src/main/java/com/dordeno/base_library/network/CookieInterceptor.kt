/*
 * Captures Set-Cookie headers from responses and merges them into the shared preferences file
 * config under the key cookie. A new cookie replaces any stored one with the same name, meaning
 * the trimmed text before the first '='. All other stored cookies are kept. For example, stored
 * {sid=1, lang=en} plus a response setting sid=2 leaves {lang=en, sid=2}. The response itself
 * passes through unchanged.
 */
package com.dordeno.base_library.network

import android.content.Context
import com.dordeno.base_library.base.BaseApplication
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.HashSet

class CookieInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (!response.headers("Set-Cookie").isEmpty()) {
            val cookies = HashSet<String>()
            val list = response.headers("Set-Cookie")
            for (cookie in list) {
                cookies.add(cookie)
            }
            // Throws NullPointerException when the application instance or its context is missing,
            // so saving cookies needs both to exist before any response with cookies arrives.
            val baseApplication = BaseApplication.getInstance()
                    ?: throw NullPointerException()
            val mContext = baseApplication.context
                    ?: throw NullPointerException()
            val settings = mContext.getSharedPreferences("config", Context.MODE_PRIVATE)
            val merged = HashSet<String>()
            // Stored entries are filtered into a new set instead of editing the set returned by
            // getStringSet, which Android says must not be modified; a missing key leaves nothing
            // to keep.
            settings.getStringSet("cookie", null)?.filterTo(merged) { old ->
                cookies.none { it.substringBefore("=").trim() == old.substringBefore("=").trim() }
            }
            merged.addAll(cookies)
            val editor = settings.edit()
            editor.putStringSet("cookie", merged)
            // commit writes synchronously, so the stored set is updated before the response is
            // returned.
            editor.commit()
        }
        return response
    }
}
