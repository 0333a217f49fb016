/*
 * Handles a Retrofit reply for the activity reached through listener. A failed call shows a
 * network-error toast. A parsed result shows its message, sets result code 19 and closes the
 * activity.
 */
package com.lorberex.activity

import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class EvaluationSubmitCallback(private val listener: SubmitEvaluationClickListener) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {

        ToastHelper.showToast(listener.activity.baseContext!!, "网络无法访问")
    }

    // 对应结果处理
    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        val result = ResponseHandler.parseResponse(listener.activity, response)
        // When parseResponse gives null, the activity stays open and no result code is set.
        if (result == null) {
            return
        }
        ToastHelper.showToast(listener.activity.baseContext, result.msg)
        listener.activity.setResult(19)
        listener.activity.finish()
    }
}
