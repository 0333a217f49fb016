/*
 * A null cancelOrderDialog makes the click do nothing, and the order is left as it was.
 */
package com.lorberex.activity

import android.view.View

/**
 * 取消订单确认框的“取消”：只关闭确认框。
 */
class CancelOrderDismissListener(private val view: View, private val activity: OrdersDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.cancelOrderDialog?.dismiss()
    }
}
