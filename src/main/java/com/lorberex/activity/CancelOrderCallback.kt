/*
 * Closes the progress dialog on every outcome, before any parsing. A network failure only shows a
 * toast, and a reply that parseResponse rejects ends there without a reload.
 */
package com.lorberex.activity

import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 订单详情页取消订单 (6008) 的回调：提示结果并重新请求订单详情，显示取消后的状态。
 */
class CancelOrderCallback(private val activity: OrdersDetailsActivity, orderId: Int) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        activity.loadProgressDialog.dismiss()
        ToastHelper.showToast(activity.baseContext, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        activity.loadProgressDialog.dismiss()
        ResponseHandler.parseResponse(activity, response)?.let {
            ToastHelper.showToast(activity.baseContext, it.msg)
            // Runs after the toast, so the server's message appears while the details reload.
            activity.requestOrderDetails()
        }
    }
}
