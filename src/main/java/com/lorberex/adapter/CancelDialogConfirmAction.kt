/*
 * When invoked, cancels the adapter's current order; orderId must be set beforehand, or this
 * throws.
 */
package com.lorberex.adapter

import android.view.View

internal class CancelDialogConfirmAction(private val view: View, private val adapter: OrdersListAdapter) :
    () -> Unit {
    override fun invoke() = confirmCancel()

    fun confirmCancel() = adapter.cancleOrder(adapter.orderId!!)
}
