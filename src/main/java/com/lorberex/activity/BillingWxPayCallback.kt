/*
 * Handles the server's reply to a WeChat Pay prepay request from the billing page. Either outcome
 * closes the progress dialog. An accepted body is parsed into OrderPrepayInfo and copied field by
 * field into a PayReq. That request is sent through a WeChat API object that is created and stored
 * on the activity, and the page then closes with result 10. The request code given at construction
 * becomes the application-wide order id.
 */
package com.lorberex.activity

import android.app.Dialog
import android.content.Intent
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

class BillingWxPayCallback(private val activity: BillingPageActivity, private val requestCode: Int) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        activity.loadProgressDialog.dismiss()
        ToastHelper.showToast(activity.baseContext!!, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        activity.loadProgressDialog.dismiss()
        val bodyResult = ResponseHandler.parseResponse(activity, response)
        if (bodyResult != null) {
            val orderPrepayInfo = Gson().fromJson<OrderPrepayInfo>(bodyResult.data, OrderPrepayInfoToken().type)
            // A new API object replaces the stored one on each reply, and it is registered before
            // any request is sent through it.
            BillingPageActivity.setWxApi(activity, WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID"))
            BillingPageActivity.getWxApi(activity)?.registerApp("YOUR_WX_APP_ID")

            val req = PayReq()
            req.appId = orderPrepayInfo.appId // 应用APPID
            req.partnerId = orderPrepayInfo.partnerId // 商户号
            req.prepayId = orderPrepayInfo.prepayId // 预支付订单号
            req.nonceStr = orderPrepayInfo.nonceStr // 随机字符串
            req.timeStamp = orderPrepayInfo.timestamp // 时间戳
            req.packageValue = orderPrepayInfo.packageValue
            req.sign = orderPrepayInfo.sign // 签名
            // These globals are set even when the prepay id is empty and no request is sent.
            JiBianApplication.orderId = requestCode
            JiBianApplication.wxPayType = 10
            if (orderPrepayInfo.prepayId.isNotEmpty()) {
                BillingPageActivity.getWxApi(activity)?.sendReq(req)

                // 关闭取消交易弹窗
                val cancelDialog: Dialog? = activity.cancelOrderDialog()
                cancelDialog?.dismiss()
                // 关闭结算页
                activity.setResult(10, Intent().putExtra("backHome", true))
                activity.finish()
            } else {
                // When the prepay id is empty, no payment starts and the page stays open.
                show(activity, "订单号重复，请联系客服！")
            }

        }
    }

}
