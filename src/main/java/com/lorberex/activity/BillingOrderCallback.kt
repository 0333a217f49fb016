/*
 * Closes the progress dialog on every outcome. A network failure only shows a toast, and a reply
 * that parseResponse rejects stops there.
 */
package com.lorberex.activity

import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 提交订单 (6001) 的回调：记下新订单的 orderId，然后让用户选择支付方式。
 */
class BillingOrderCallback(private val action: SubmitOrderAction) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        action.activity.loadProgressDialog.dismiss()
        ToastHelper.showToast(action.activity.baseContext!!, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        action.activity.loadProgressDialog.dismiss()
        val result = ResponseHandler.parseResponse(action.activity, response) ?: return
        // orderId must be stored before showPayDialog, because the pay requests and the dialog's
        // close button read it.
        action.activity.orderId = result.data.asJsonObject["orderId"].asInt
        action.activity.showPayDialog()
    }
}
