/*
 * Declares one Retrofit endpoint: a JSON POST that serializes a Body and yields the unparsed
 * response.
 */
package com.lorberex.api

import com.lorberex.model.Body
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Headers
import retrofit2.http.POST

interface ApiService {
    @Headers(value = ["Content-Type: application/json;charset=UTF-8"])
    @POST("/api")
    fun getCall(@retrofit2.http.Body body: Body): Call<ResponseBody>
}
