/*
 * Builds Retrofit service implementations through one process-wide RetrofitClient. Each
 * createService call assembles a new Retrofit with a Gson converter, an RxJava 1 call adapter and
 * the client inherited from HttpClientBase. It then asks that Retrofit to implement the given
 * interface.
 */
package com.dordeno.base_library.network

import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory

class RetrofitClient private constructor() : HttpClientBase() {
    fun <T> createService(service: Class<T>): T {
        // The base URL comes from the system property dordeno.server when set, otherwise the
        // built-in default; Retrofit requires it to end with a slash.
        return Retrofit.Builder()
                .baseUrl(System.getProperty("dordeno.server", "https://api2.example/"))
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build().create(service)//Create API
    }

    companion object {
        /**
         * The volatile field plus the second null check inside the lock let concurrent callers
         * create at most one instance and see it fully built.
         */
        @Volatile
        private var instance: RetrofitClient? = null
        val shared: RetrofitClient?
            get() {
                if (instance == null) {
                    synchronized(RetrofitClient::class.java) {
                        if (instance == null) {
                            instance = RetrofitClient()
                        }
                    }
                }
                return instance
            }

        /**
         * Shortcut for callers that do not need the instance; shared cannot return null once its
         * getter has run, so the !! does not throw.
         */
        fun <T> createService(service: Class<T>): T {
            return shared!!.createService(service)
        }
    }
}
