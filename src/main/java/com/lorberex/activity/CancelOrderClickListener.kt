/*
 * Reaches the details page through the host callback's activity property.
 */
package com.lorberex.activity

import android.view.View

/**
 * 待接单订单的“取消订单”：打开取消确认框。
 */
class CancelOrderClickListener(private val host: OrderDetailsCallback) : View.OnClickListener {
    override fun onClick(v: View?) {
        host.activity.showCancelDialog()
    }
}
