package com.lorberex.api

import com.lorberex.model.Body
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import java.util.concurrent.TimeUnit

/**
 * Entry point of every API call: each request is POST /api with the given Body. The callers use
 * several names for the same call; all of them build the call the same way.
 */
object ApiClient {
    private const val TIMEOUT_SECONDS = 15L

    fun request(body: Body): Call<ResponseBody> = ApiServiceProvider().getCall(body)

    fun send(body: Body): Call<ResponseBody> = request(body)

    fun postBody(body: Body): Call<ResponseBody> = request(body)

    fun postRequest(body: Body): Call<ResponseBody> = request(body)

    fun execute(body: Body): Call<ResponseBody> = request(body)

    fun submit(body: Body): Call<ResponseBody> = request(body)

    /**
     * The HTTP client of ApiServiceProvider: connect, read and write timeouts, nothing else.
     */
    fun httpClientBuilder(): OkHttpClient.Builder = OkHttpClient.Builder()
        .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
}
