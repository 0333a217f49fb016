/*
 * Handles, on the handler's thread, the Alipay result that the payment thread posts as a message.
 */
package com.lorberex.activity

import android.content.Intent
import android.os.Handler
import android.os.Message
import com.lorberex.model.PayResult
import com.lorberex.show

/**
 * 开通会员的支付宝结果 (what = 1, obj = PayTask.payV2 的结果)：9000 时与微信支付成功相同，
 * 回报 22 (payResult true) 并关闭；否则提示。
 */
class OpenMemberHandlerCallback(private val activity: OpenMemberActivity) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 1) {
            // obj must be a Map<String, String>, or the cast throws.
            @Suppress("UNCHECKED_CAST")
            val rawObjects = msg.obj as Map<String, String>
            val payResult = PayResult(rawObjects["resultStatus"], rawObjects["result"], rawObjects["memo"])
            // "6001" shows a cancel toast. Any other status, including a null one, shows a failure
            // toast.
            when (payResult.resultStatus) {
                "9000" -> {
                    activity.setResult(22, Intent().putExtra("payResult", true))
                    activity.finish()
                }
                "6001" -> show(activity, "取消支付")
                else -> show(activity, "支付失败")
            }
        }
        // Returns true for every message, including those whose what is not 1.
        return true
    }
}
