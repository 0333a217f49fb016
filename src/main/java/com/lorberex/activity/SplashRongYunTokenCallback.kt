/*
 * Handles the reply to the token request sent by SplashActivity.getRongYunToken. A reply parsed by
 * ResponseHandler with code 200 stores the token in JiBianApplication and connects, and the lambda
 * given to connect calls getRongYunToken again. A network failure, an unparsed reply or any other
 * code also calls getRongYunToken straight away, so the retries have no delay and no count limit
 * in this class.
 */
package com.lorberex.activity

import com.lorberex.JiBianApplication
import com.lorberex.util.ResponseHandler
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SplashRongYunTokenCallback(private val activity: SplashActivity) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        activity.getRongYunToken()
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        // A null result covers any reply that ResponseHandler did not turn into a result; it is
        // retried below.
        val result = ResponseHandler.parseResponse(activity, response)
        if (result != null) {
            // Both code and token are read from this data object.
            val jsonObject = result.data.getAsJsonObject()
            val code = jsonObject.get("code")
            if (code.asInt == 200) {
                //保存融云token
                val token = jsonObject.get("token").getAsString()
                JiBianApplication.rongYunToken = token
                JiBianApplication.connect { activity.getRongYunToken() }
            } else {
                com.orhanobut.logger.Logger.e("获取融云token==》失败，错误的结果码："+ code.asInt + "，进行重连")
                activity.getRongYunToken()
            }
        } else {
            activity.getRongYunToken()
        }
    }
}
