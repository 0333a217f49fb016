/*
 * Runs the Alipay SDK payment off the main thread and posts the result map to the activity's
 * handler as message 1.
 */
package com.lorberex.activity

import com.alipay.sdk.app.PayTask
import android.os.Message

class AliPayRunnable(val callback: OrderDetailsAliPayRequestCallback, val payInfo: String) : Runnable {

    override fun run() {
        // 构造PayTask 对象
        val alipay = PayTask(callback.activity)
        // 调用支付接口，获取支付结果
        val result = alipay.payV2(payInfo, true)
        // what is 1 because that is the only case PayResultHandler reacts to.
        val msg = Message()
        msg.what = 1
        msg.obj = result
        callback.activity.finishPayment(callback.requestType)
        callback.activity.mHandler.sendMessage(msg)
    }
}
