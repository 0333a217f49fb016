/*
 * Starts a new order from a past one. It records the order id on the adapter, then copies each
 * goods id and quantity into CreateOrdersGoods entries. It then starts BillingPageActivity for a
 * result with request code 9, passing that list and the order's address id.
 */
package com.lorberex.adapter

import android.content.Intent
import android.view.View
import com.lorberex.activity.BillingPageActivity
import com.lorberex.activity.MyOrdersActivity
import com.lorberex.model.CreateOrdersGoods
import java.util.ArrayList

/**
 * 再次购买 Listener
 */
class OrderRebuyClickListener(private val view: View
                              , private val adapter: OrdersListAdapter
                              , private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.orderId = adapter.ordersList[position].orderId
        val goodsList = ArrayList<CreateOrdersGoods>()
        for (i in adapter.ordersList[position].goodsInfoList) {
            goodsList.add(CreateOrdersGoods(i.goodsId, i.goodsQuantity))
        }
        //启动 BillingPageActivity 来创建新的订单
        (this.view.context as MyOrdersActivity).startActivityForResult(
                Intent(this.view.context, BillingPageActivity::class.java)
                        .putExtra("goodsList", goodsList)
                        .putExtra("addressId", adapter.ordersList[position].userAddInfo.addId)
                , 9)
    }
}
