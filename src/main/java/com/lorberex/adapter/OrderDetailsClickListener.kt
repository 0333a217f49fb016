/*
 * Opens OrdersDetailsActivity with request code 12, passing the order id at the bound position as
 * "orderId". The context comes from the view given to the constructor, not the clicked one. It
 * must be a MyOrdersActivity, or the cast throws ClassCastException.
 */
package com.lorberex.adapter

import android.content.Intent
import android.view.View
import com.lorberex.activity.MyOrdersActivity
import com.lorberex.activity.OrdersDetailsActivity

/**
 * 订单详情 Listener
 */
class OrderDetailsClickListener(
        private val view: View
        , private val adapter: OrdersListAdapter
        , private val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        //启动 OrdersDetailsActivity 来查看详情
        (this.view.context as MyOrdersActivity).startActivityForResult(
                Intent(this.view.context, OrdersDetailsActivity::class.java)
                        .putExtra("orderId", adapter.ordersList[position].orderId)
                , 12)
    }
}
