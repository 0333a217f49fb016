/*
 * Action that reloads the order by asking the activity to request its details again.
 */
package com.lorberex.activity

class OrderRefreshAction(val activity: OrdersDetailsActivity) : () -> Unit {
    override fun invoke() {
        refreshOrder()
    }

    fun refreshOrder() {
        activity.requestOrderDetails()
    }
}
