/*
 * Starts EvaluationActivity for the order at the bound position, passing its id as "orderId". It
 * uses request code 12, the same one the details listener uses. The constructor's view must belong
 * to a MyOrdersActivity, or the cast throws.
 */
package com.lorberex.adapter

import android.content.Intent
import android.view.View
import com.lorberex.activity.EvaluationActivity
import com.lorberex.activity.MyOrdersActivity

/**
 * 订单评价 Listener
 */
class OrderEvaluateClickListener(
        private val view: View
        , private val adapter: OrdersListAdapter
        , private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        //启动 EvaluationActivity 来进行评价
        (this.view.context as MyOrdersActivity).startActivityForResult(
                Intent(this.view.context, EvaluationActivity::class.java)
                        .putExtra("orderId", adapter.ordersList[position].orderId)
                , 12)
    }
}
