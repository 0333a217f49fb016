/*
 * Click handler for a billing row's minus button: reads the quantity shown in the row, then either
 * shows a toast or asks the adapter to set the cart count one lower.
 */
package com.lorberex.adapter

import android.view.View
import android.widget.TextView
import com.lorberex.R
import com.lorberex.constants.REDUCE_CART_NUM_TYPE
import com.lorberex.show

/**
 * 减少商品数量
 */
class BillingDecreaseClickListener(private val itemView: View, private val adapter: BillingPageAdapter, private val position: Int):
    View.OnClickListener {
    override fun onClick(v: View?) {
        // A shown quantity of 1 gives 0 here, so the toast fires and the count never drops below
        // 1.
        if (itemView.findViewById<TextView>(R.id.item_orders_goods_tv_quantity).text.toString().toInt() - 1 <= 0) {//减后小于等于0的话
            itemView.context.show("再减就没了哦！")
        } else {
            adapter.modifyCartNum(
                itemView,
                REDUCE_CART_NUM_TYPE,
                adapter.shoppingCartList[position].goodsInfo!!.goodsId,
                itemView.findViewById<TextView>(R.id.item_orders_goods_tv_quantity).text.toString().toInt() - 1,
                position)
        }
    }
}
