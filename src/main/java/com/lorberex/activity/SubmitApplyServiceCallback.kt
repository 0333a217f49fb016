/*
 * Handles the reply to a service-point apply request. A network failure shows a toast, while an
 * accepted reply shows the server's message and closes the apply dialog through the parent's
 * activity.
 */
package com.lorberex.activity

import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SubmitApplyServiceCallback(val parent: SubmitApplyServiceAction) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        ToastHelper.showToast(parent.view.context!!, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // On a null result nothing happens, and the dialog stays open.
        val bodyResult = ResponseHandler.parseResponse(parent.activity, response)
        if (bodyResult != null) {
            ToastHelper.showToast(parent.view.context, bodyResult.msg)
            parent.activity.applyServiceDialog?.dismiss()
        }
    }
}
