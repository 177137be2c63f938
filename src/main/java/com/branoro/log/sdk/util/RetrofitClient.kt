/*
 * Builds one Retrofit instance for the log service on first use, with OkHttp timeouts of 15 s for
 * connecting and 30 s for reading and Gson for bodies, and returns that same instance on every
 * later call.
 */
package com.branoro.log.sdk.util

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitClient {

    /**
     * The log service; the upload paths (command, ack) are relative to it.
     */
    private const val BASE_URL = "https://api.example/"

    private var retrofit: Retrofit? = null

    /**
     * The null check and the store both run under the lock, so calls that arrive together still
     * build only one instance.
     */
    @Synchronized
    fun getRetrofit(): Retrofit {
        return retrofit ?: Retrofit.Builder()
            .baseUrl(BASE_URL)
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
