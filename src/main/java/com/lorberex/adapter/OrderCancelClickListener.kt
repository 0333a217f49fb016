/*
 * Stores the tapped order's id on the adapter before calling initCancelDialog, so the id is in
 * place when the dialog is built.
 */
package com.lorberex.adapter

import android.view.View

class OrderCancelClickListener(private val adapter: OrdersListAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        //orderid：订单编号，通过此编号获取相应订单并取消
        adapter.orderId = adapter.ordersList[position].orderId
        adapter.initCancelDialog()
    }
}
