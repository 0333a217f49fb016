/*
 * Builds an ApiService for baseUrl, using Gson to serialize requests and the HTTP client from
 * ApiClient.
 */
package com.lorberex.api

import com.lorberex.constants.baseUrl
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiServiceProvider : () -> ApiService {

    /**
     * Each call builds a new Retrofit instance and service; nothing is cached here.
     */
    override fun invoke(): ApiService {
        return createApiService()
    }

    fun createApiService(): ApiService {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(ApiClient.httpClientBuilder().build())
            .build()
            .create(ApiService::class.java)
    }
}
