/*
 * Builds one OkHttpClient per subclass instance. It uses a disk cache under the app cache dir and
 * 10/15/20 s connect, read and write timeouts, and retries on connection failure. Interceptors run
 * in order: common body fields, logging, cookies, then host rewriting. BaseApplication.instance
 * must be set before construction, since the cache directory comes from it.
 */
package com.dordeno.base_library.network

import com.dordeno.base_library.base.BaseApplication
import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.TimeUnit

open class HttpClientBase protected constructor() {
    protected var client: OkHttpClient
        private set

    init {
        //设置网络缓存
        val cacheFile = File(BaseApplication.instance!!.cacheDir, "HttpCache")
        val cache = Cache(cacheFile, 1024 * 1024 * 10) //10M缓存空间，超过这个值会自动删除最近最少被访问的数据
        val bodyInterceptor = BodyInterceptor()
        val logInterceptor = LogInterceptor("")
        //初始化okhttp
        client = OkHttpClient()
                .newBuilder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(20L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true) // 设置出现错误进行重新连接。
                .addInterceptor(bodyInterceptor)
                .addInterceptor(logInterceptor)
                .addInterceptor(CookieInterceptor())
                .addInterceptor { chain ->
                    // With the setting dordeno.server (README), a call to an absolute URL on another
                    // host goes to that server too, under the same path.
                    val server = System.getProperty("dordeno.server")?.let { HttpUrl.parse(it) }
                    val url = chain.request().url()
                    // The property is read on every request, so it can be changed at runtime. If
                    // it is absent or not a parsable URL, requests pass unchanged. Otherwise the
                    // port is compared too, and a mismatch on either host or port swaps scheme,
                    // host and port while keeping path and query.
                    if (server == null || url.host() == server.host() && url.port() == server.port()) chain.proceed(chain.request())
                    else chain.proceed(chain.request().newBuilder().url(url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()).build())
                }
                .cache(cache)
                .build()
    }
}
