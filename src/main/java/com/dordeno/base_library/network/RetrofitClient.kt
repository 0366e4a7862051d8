package com.dordeno.base_library.network

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory

class RetrofitClient private constructor() : HttpClientBase() {
    fun <T> createService(service: Class<T>): T {
        return Retrofit.Builder()
                .baseUrl("https://api2.example/")
                .addConverterFactory(GsonConverterFactory.create(c.f.a.a.a_2.b()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build().create(service)//Create API
    }

    companion object {
        private var instance: RetrofitClient? = null
        val ser: RetrofitClient?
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

        fun <T> createService(service: Class<T>): T {
            return ser!!.createService(service)
        }
    }
}
