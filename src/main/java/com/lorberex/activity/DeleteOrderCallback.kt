/*
 * Closes the progress dialog on every outcome. On a network failure, or a reply that parseResponse
 * rejects, the page stays open.
 */
package com.lorberex.activity

import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 订单详情页删除订单 (6007) 的回调：提示结果并关闭详情页（finish 回报 13，订单列表随之刷新）。
 */
class DeleteOrderCallback(private val activity: OrdersDetailsActivity) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        activity.loadProgressDialog.dismiss()
        ToastHelper.showToast(activity.baseContext, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        activity.loadProgressDialog.dismiss()
        ResponseHandler.parseResponse(activity, response)?.let {
            ToastHelper.showToast(activity.baseContext, it.msg)
            // finish runs only after an accepted reply, once the server's msg has been shown.
            activity.finish()
        }
    }
}
