/*
 * Handles the token reply during login. If the payload's inner code is 200, it stores the token in
 * JiBianApplication and connects. The loading dialog is dismissed only when the callback passed to
 * connect runs. On every other path the dialog is dismissed at once and an error is logged.
 */
package com.lorberex.activity

import com.orhanobut.logger.Logger
import com.lorberex.JiBianApplication
import com.lorberex.util.ResponseHandler
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// 对应结果处理
internal class LoginRongYunTokenCallback(private val activity: LoginActivity) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {

        activity.dismissLoadingDialog()
        Logger.e("获取融云Token==》请求失败")
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        val result = ResponseHandler.parseResponse(activity, response)
        if (result == null) {
            activity.dismissLoadingDialog()
            Logger.e("获取融云Token==》失败")
            return
        }
        val `object` = result.data.asJsonObject
        val code = `object`.get("code")
        // The payload carries its own code, separate from the HTTP status. For example, an inner
        // code of 500 goes to the else branch even when parsing succeeded.
        if (code.asInt == 200) {
            val token = `object`.get("token")
            JiBianApplication.rongYunToken = token.asString
            // 进行融云认证
            JiBianApplication.connect { activity.dismissLoadingDialog() }
        } else {
            val msg = `object`.get("msg")
            Logger.e("获取融云token==》失败，错误的结果码：" + code.asInt + "，错误信息：" + msg.asString + "，进行重连")
            activity.dismissLoadingDialog()
        }
    }
}
