package com.branoro.log.sdk.util

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitClient {

    /**
     * The log service; the upload paths (command, ack) are relative to it. A setting, so that a
     * run can point it at this machine.
     */
    @JvmStatic
    var baseUrl: String = "https://api.example/"
        set(value) {
            field = value
            retrofit = null
        }

    private var retrofit: Retrofit? = null

    @Synchronized
    fun getRetrofit(): Retrofit {
        return retrofit ?: Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(
                OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .also { retrofit = it }
    }
}
