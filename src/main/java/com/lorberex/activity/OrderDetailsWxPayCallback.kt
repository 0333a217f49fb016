/*
 * Handles the server's reply to an order prepay request and starts WeChat Pay. Both outcomes first
 * close the progress dialog. A parsed reply becomes an `OrderPrepayInfo`, which fills a `PayReq`.
 * The order key and pay type are stored in application-wide fields, and then the request goes to
 * the WeChat API.
 */
package com.lorberex.activity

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

class OrderDetailsWxPayCallback(
    private val activity: OrdersDetailsActivity,
    private val orderKey: Int
) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        activity.loadProgressDialog.dismiss()
        // The toast says the network cannot be reached.
        ToastHelper.showToast(activity.baseContext!!, "网络无法访问")
    }

    override fun onResponse(
        call: Call<ResponseBody>?,
        response: Response<ResponseBody>?
    ) {
        activity.loadProgressDialog.dismiss()
        // A null result from `parseResponse` skips every later step, so no payment is started.
        ResponseHandler.parseResponse(activity, response)?.let { result ->
            val info =
                Gson().fromJson<OrderPrepayInfo>(result.data, OrderPrepayInfoToken().type)
            // A new API instance is created and registered on each reply, then kept on the
            // activity.
            activity.wxApi =
                    WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID")
            activity.wxApi?.registerApp("YOUR_WX_APP_ID")

            val req = PayReq()
            req.appId = info.appId
            req.partnerId = info.partnerId                    // 商家ID
            req.prepayId = info.prepayId
            req.nonceStr = info.nonceStr                      // 随机串
            req.timeStamp = info.timestamp                    // 时间戳
            req.packageValue = info.packageValue
            req.sign = info.sign                              // 签名

            // These shared fields are written before `sendReq`, so they already hold this order
            // when the payment flow starts.
            JiBianApplication.orderId = orderKey
            JiBianApplication.wxPayType = 13
            // An empty prepay id means nothing is sent; the user is told the order number is
            // duplicated and to contact support.
            if (info.prepayId.isNotEmpty()) {
                activity.wxApi?.sendReq(req)
            } else
                activity.show("订单号重复，请联系客服！")
        }
    }
}
