/*
 * Requests a token result and, on success, stores the token and connects. A network error, an
 * unparseable response, or any code other than 200 leads to another getRongYunToken call.
 */
package com.lorberex.fragment

import com.orhanobut.logger.Logger
import com.lorberex.JiBianApplication
import com.lorberex.util.ResponseHandler
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RongYunTokenCallback(val fragment: MyFragment) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        fragment.getRongYunToken()
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        val responseResult = ResponseHandler.parseResponse(fragment.activity!!, response)
        if (responseResult != null) {
            val data = responseResult.data.asJsonObject
            // This code is read from inside data, separate from the outer response status handled
            // by parseResponse.
            val code = data.get("code").asInt
            if (code == 200) {
                val token = data.get("token").asString
                // 连接融云服务器。
                JiBianApplication.rongYunToken = token
                // The token is stored before connecting. The reconnect action lets connect request
                // a new token through this same fragment.
                JiBianApplication.connect(RongYunReconnectAction(this))
            } else {
                Logger.e("获取融云token==》失败，错误的结果码：" + data.get("code").asInt + "，进行重连")
                fragment.getRongYunToken()
            }
        } else {
            fragment.getRongYunToken()
        }
    }
}
