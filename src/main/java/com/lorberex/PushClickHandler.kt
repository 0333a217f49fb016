/*
 * Handles taps on Umeng push notifications that carry a custom action. A payload whose custom
 * field is "orderDetails" and which has an "orderId" extra opens the order details screen for that
 * id. Any other payload opens the splash screen. Both screens are started from the application
 * object that is passed in.
 */
package com.lorberex

import android.content.Context
import android.content.Intent
import com.orhanobut.logger.Logger
import com.lorberex.activity.OrdersDetailsActivity
import com.lorberex.activity.SplashActivity
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage

class PushClickHandler(private val app: JiBianApplication) : UmengNotificationClickHandler() {
    override fun launchApp(context: Context, msg: UMessage) {
        super.launchApp(context, msg)
    }

    override fun dealWithCustomAction(context: Context?, message: UMessage?) {
        super.dealWithCustomAction(context, message)
        Logger.d("收到友盟推送，推送信息：{}", message)
        // The orderId extra must be a decimal integer string; for example, "42" is passed to the
        // activity as the Int 42.
        if (message!!.custom == "orderDetails" && message.extra.containsKey("orderId")) {
            val intent = Intent(context!!, OrdersDetailsActivity::class.java)
            val orderId = message.extra["orderId"]
            // 从 Application 启动 Activity 需要新任务栈
            app.startActivity(intent.putExtra("orderId", orderId!!.toInt()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } else {
            // This is the fallback for any other custom value or a missing orderId. The new-task
            // flag is required because the start goes through the application context.
            val intent = Intent(context!!, SplashActivity::class.java)
            app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

}
