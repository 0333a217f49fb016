/*
 * Handler callback that turns the Alipay result map sent by AliPayRunnable into a PayResult and
 * reacts to its status code. On success it refreshes the order and opens the success screen. Every
 * other code only shows a toast.
 */
package com.lorberex.activity

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.lorberex.model.PayResult
import com.lorberex.show

class PayResultHandler(val activity: OrdersDetailsActivity) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1 -> {
                // obj is the Map returned by payV2; a missing key passes null into PayResult.
                val rawObjects = msg.obj as Map<String, String>
                val payResult = PayResult(rawObjects["resultStatus"], rawObjects["result"], rawObjects["memo"])
                val resultStatus = payResult.resultStatus
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    activity.requestOrderDetails()
                    // The success screen gets the activity's orderId, not currentOrderDetails, as
                    // its extra.
                    activity.startActivity(Intent(activity, PaymentSuccessfulActivity::class.java).putExtra("orderId", activity.orderId))
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    if (TextUtils.equals(resultStatus, "6001")) {
                        show(activity, "取消支付")
                    } else if (TextUtils.equals(resultStatus, "5000")) {
                        show(activity, "支付频率过快")
                    } else {
                        show(activity, "支付失败")
                    }
                }
            }
        }

        // Returning true marks every message as handled, including what values other than 1.
        return true
    }
}
