/*
 * Opens the billing page from an order details screen. It copies the shown order's id, goods and
 * delivery address id into the host activity and the launch intent. When no order details are
 * loaded, the id and address fall back to 0 and the goods list is empty.
 */
package com.lorberex.activity

import android.content.Intent
import android.view.View
import com.lorberex.model.CreateOrdersGoods
import java.io.Serializable
import java.util.ArrayList

class BillingClickListener(private val host: OrderDetailsCallback) : View.OnClickListener {
    override fun onClick(it: View) {
        // The order id is saved on the activity before launch so the billing result can be matched
        // to it.
        host.activity.orderId = host.activity.currentOrderDetails?.orderId ?: 0
        val goodsList = ArrayList<CreateOrdersGoods>()
        // Only each item's goods id and quantity are copied into the list handed to the billing
        // page.
        host.activity.currentOrderDetails?.goodsList?.forEach {
            goodsList.add(CreateOrdersGoods(it.goodsId, it.goodsQuantity))
        }
        // The billing page is started with request code 9.
        host.activity.startActivityForResult(
            Intent(host.activity, BillingPageActivity::class.java)
                .putExtra("goodsList", goodsList as Serializable)
                .putExtra("addressId", host.activity.currentOrderDetails?.userAddInfo?.addId ?: 0),
            9
        )
    }
}
