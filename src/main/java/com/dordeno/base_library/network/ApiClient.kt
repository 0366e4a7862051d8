/*
 * Builds Retrofit service proxies with Gson parsing and RxJava call adapters. All proxies share
 * the OkHttpClient from HttpClientBase, so they share its interceptors and cache, and the single
 * ApiClient is created lazily on first access.
 */
package com.dordeno.base_library.network

import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ApiClient private constructor() : HttpClientBase() {
    /**
     * Each call builds a fresh Retrofit, so callers should keep the returned service. Retrofit
     * requires baseUrl to end in "/".
     */
    fun <T> createService(baseUrl: String, serviceClass: Class<T>): T {
        val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build()
        return retrofit.create(serviceClass)
    }

    companion object Provider {
        @Volatile
        private var apiClient: ApiClient? = null

        val instance: ApiClient
            get() {
                // Double-checked creation: the @Volatile read skips the lock once the client is
                // set, and the second check inside the lock stops two threads that both saw null
                // from each building a client.
                if (apiClient == null) {
                    synchronized(RetrofitClient::class.java) {
                        if (apiClient == null) {
                            apiClient = ApiClient()
                        }
                    }
                }
                return apiClient ?: throw NullPointerException()
            }
    }
}
