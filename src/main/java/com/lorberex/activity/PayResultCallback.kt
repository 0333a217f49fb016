/*
 * Turns a payment-result message into navigation for the billing screen. When msg.what is 1, it
 * reads a string map from msg.obj into a PayResult and dismisses the activity's progress dialog.
 * It then opens either the success page, posting "paySuccessful" on EventBus, or the order details
 * page, and finishes the billing activity. Any other message code is consumed with no action.
 */
package com.lorberex.activity

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.lorberex.model.PayResult
import org.greenrobot.eventbus.EventBus

class PayResultCallback(private val activity: BillingPageActivity) : Handler.Callback {
    override fun handleMessage(msg: Message?): Boolean {
        when (msg?.what) {
            1 -> {
                // The map is expected to hold the keys resultStatus, result and memo; a missing
                // key passes null into PayResult.
                val resultMap = msg?.obj as Map<String, String>
                val payResult = PayResult(resultMap["resultStatus"], resultMap["result"], resultMap["memo"])
                val resultStatus = payResult.resultStatus

                activity.loadProgressDialog.dismiss()

                // The result is set before finish() so the caller gets code 10 with backHome=true
                // on both outcomes.
                activity.setResult(10, Intent().putExtra("backHome", true))
                // TextUtils.equals treats null as unequal, so a missing status falls to the
                // order-details branch.
                if (TextUtils.equals(resultStatus, "9000")) {
                    EventBus.getDefault().post("paySuccessful")
                    activity.startActivity(Intent(activity, PaymentSuccessfulActivity::class.java)
                            .putExtra("orderId", activity.orderId)
                            .putExtra("backHome", true))
                } else {
                    //开启订单详情页面
                    activity.startActivity(Intent(activity, OrdersDetailsActivity::class.java)
                            .putExtra("orderId", activity.orderId)
                            .putExtra("backHome", true))
                }
                activity.finish()
            }
            else -> {
            }
        }
        // Returns true for every message code, so unknown codes are marked handled too.
        return true
    }
}
