/*
 * Handles the server reply to an Alipay order request. A failed call shows a toast and closes the
 * progress dialog. A parsed reply yields the prepayInfo string, and the Alipay SDK payment then
 * runs on a new thread. Its result is posted to the activity's paymentHandler as a message with
 * what set to 1.
 */
package com.lorberex.activity

import android.os.Message
import com.alipay.sdk.app.PayTask
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody

class BillingAliPayRequestCallback(private val activity: BillingPageActivity, val position: Int) : retrofit2.Callback<ResponseBody> {
    override fun onFailure(call: retrofit2.Call<ResponseBody>?, t: Throwable?) {
        ToastHelper.showToast(activity.baseContext!!, "网络无法访问")
        activity.loadProgressDialog.dismiss()
    }

    override fun onResponse(call: retrofit2.Call<ResponseBody>?, response: retrofit2.Response<ResponseBody>?) {
        activity.loadProgressDialog.dismiss()
        val responseO = ResponseHandler.parseResponse(activity, response)
        if (responseO != null) {
            val prepayInfo = responseO.data.asJsonObject["prepayInfo"].asString
            // The payment call runs on its own worker thread, not the callback's thread, so the
            // result reaches the activity only through the handler message.
            val thread = Thread(Runnable {
                // 构造PayTask 对象
                val alipay = PayTask(activity)

                val result = alipay.payV2(prepayInfo, true)

                val msg = Message()
                msg.what = 1
                msg.obj = result
                // selectPayChannel is called from this worker thread, after payV2 returns and
                // before the message is sent.
                activity.selectPayChannel(position)
                activity.paymentHandler.sendMessage(msg)
            })
            thread.start()
        }
    }
}
