/*
 * Reaches the activity through its OrderDetailsCallback host, not through its own reference.
 */
package com.lorberex.activity

import android.view.View

/**
 * 待支付订单的“立即支付”：打开支付方式选择框。
 */
class PayNowClickListener(private val host: OrderDetailsCallback) : View.OnClickListener {
    override fun onClick(v: View?) {
        host.activity.showSelectApplyMethodDialog()
    }
}
