/*
 * Closes the confirmation before calling cancleOrder with the orderId read from the activity at
 * click time.
 */
package com.lorberex.activity

import android.view.View

/**
 * 取消订单确认框的“确定”：关闭确认框并取消当前订单 (6008)。
 */
class CancelOrderConfirmListener(private val view: View, private val activity: OrdersDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.cancelOrderDialog?.dismiss()
        activity.cancleOrder(activity.orderId)
    }
}
