/*
 * Closes the confirmation before calling deleteOrder with the orderId read from the activity at
 * click time.
 */
package com.lorberex.activity

import android.view.View

/**
 * 删除订单确认框的“确定”：关闭确认框并删除当前订单 (6007)。
 */
class DeleteOrderConfirmListener(private val view: View, private val activity: OrdersDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.deleteOrderDialog?.dismiss()
        activity.deleteOrder(activity.orderId)
    }
}
