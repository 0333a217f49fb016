package com.lorberex.fragment

import com.lorberex.util.ResponseHandler
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrderQuantityCallback(private val fragment: MyFragment) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // A reply after the fragment left its activity, or a null result from parseResponse,
        // skips the update, so the badges keep whatever numbers they had.
        ResponseHandler.parseResponse(fragment.activity ?: return, response)?.let { result ->
            val result0 = result.data.asJsonObject.get("0").asInt
            val result1 = result.data.asJsonObject.get("1").asInt
            val result2 = result.data.asJsonObject.get("2").asInt
            val result3 = result.data.asJsonObject.get("3").asInt
            fragment.setBadgeNumber(result0, result1, result2, result3)
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
    }

}
