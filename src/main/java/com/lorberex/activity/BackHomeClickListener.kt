/*
 * Starts MainActivity with the refreshHome extra set to true, then finishes the payment success
 * page so it leaves the back stack.
 */
package com.lorberex.activity

import android.content.Intent
import android.view.View

/**
 * 支付成功页的“返回首页”：打开 MainActivity 并要求刷新，然后关闭本页。
 */
class BackHomeClickListener(private val activity: PaymentSuccessfulActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.startActivity(Intent(activity, MainActivity::class.java).putExtra("refreshHome", true))
        activity.finish()
    }
}
