/*
 * Payment-button action that reads the Alipay radio button and starts either an Alipay or a WeChat
 * request for the current order.
 */
package com.lorberex.activity

import android.view.View
import android.widget.RadioButton
import com.lorberex.R

class AlipayPayAction(val view: View, val activity: OrdersDetailsActivity) : () -> Unit {

    override fun invoke() {
        payWithSelectedMethod()
    }

    fun payWithSelectedMethod() {
        val alipayRB = view.findViewById<RadioButton>(R.id.select_payment_rb_alipay)
        if (alipayRB.isChecked) {
            // currentOrderDetails must already be loaded, or the !! throws.
            activity.requestAliPay(activity.currentOrderDetails!!.orderId)
        } else {
            activity.requestWxPay(activity.currentOrderDetails!!.orderId)
        }
    }
}
