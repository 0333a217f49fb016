/*
 * Handles the reply to the membership payment request. It first closes the loading dialog, then
 * chooses Alipay or WeChat by payType. The Alipay path runs payV2 on a new thread and posts the
 * result map to activity.mHandler as what = 1. The WeChat path builds a PayReq from the reply and
 * records wxPayType 22 before sending it.
 */
package com.lorberex.activity

import android.os.Message
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.lorberex.JiBianApplication
import com.lorberex.model.OrderPrepayInfo
import com.lorberex.show
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 开通会员支付 (9002) 的回调：payType 1 走支付宝，结果以 what = 1 发给 mHandler；
 * 其他走微信支付，结果由 WXPayEntryActivity 按 wxPayType 22 送回 OpenMemberActivity。
 */
class OpenMemberPayCallback(private val activity: OpenMemberActivity) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        activity.loadProgressDialog.dismiss()
        // baseContext!! throws if the activity has no base context.
        ToastHelper.showToast(activity.baseContext!!, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        activity.loadProgressDialog.dismiss()
        // When parsing fails, the method stops here. The dialog is already closed.
        val result = ResponseHandler.parseResponse(activity, response) ?: return
        val data = result.data.asJsonObject
        // If payType is missing or is any value other than 1, the WeChat path is taken.
        if (data["payType"]?.asInt == 1) {
            // prepayInfo must be present as a string.
            val prepayInfo = data["prepayInfo"].asString
            // payV2 blocks until the payment ends, so it runs off the main thread
            Thread(Runnable {
                val payResult = PayTask(activity).payV2(prepayInfo, true)
                val msg = Message()
                msg.what = 1
                msg.obj = payResult
                activity.mHandler.sendMessage(msg)
            }).start()
        } else {
            // Gson maps the whole data object onto OrderPrepayInfo, using the type from
            // OrderPrepayInfoToken.
            val info = Gson().fromJson<OrderPrepayInfo>(data, OrderPrepayInfoToken().type)
            val api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID")
            api.registerApp("YOUR_WX_APP_ID")
            val req = PayReq()
            req.appId = info.appId
            req.partnerId = info.partnerId
            req.prepayId = info.prepayId
            req.nonceStr = info.nonceStr
            req.timeStamp = info.timestamp
            req.packageValue = info.packageValue
            req.sign = info.sign
            // Set before the prepay check, so it is set even when no request is sent.
            JiBianApplication.wxPayType = 22
            if (info.prepayId.isNotEmpty()) {
                api.sendReq(req)
            } else {
                show(activity, "订单号重复，请联系客服！")
            }
        }
    }
}
