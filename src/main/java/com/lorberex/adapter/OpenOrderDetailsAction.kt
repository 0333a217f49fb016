/*
 * Opens the details screen for the adapter's orderId, started for a result from the hosting
 * MyOrdersActivity.
 */
package com.lorberex.adapter

import android.content.Intent
import android.view.View
import com.lorberex.activity.MyOrdersActivity
import com.lorberex.activity.OrdersDetailsActivity

internal class OpenOrderDetailsAction(private val view: View, private val adapter: OrderGoodsAdapter, private val position: Int) :
    () -> Unit {

    override fun invoke() = openOrderDetails()

    /**
     * The view's context must be a MyOrdersActivity, and the result comes back to it under request
     * code 12.
     */
    fun openOrderDetails() {
        (view.context as MyOrdersActivity).startActivityForResult(
            Intent(
                view.context,
                OrdersDetailsActivity::class.java
            ).putExtra("orderId", adapter.orderId), 12
        )
    }
}
