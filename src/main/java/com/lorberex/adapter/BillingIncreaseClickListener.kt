/*
 * Click handler for a billing row's plus button: compares the quantity shown in the row with the
 * goods' stock, then either shows a toast or asks the adapter to set the cart count one higher.
 */
package com.lorberex.adapter

import android.view.View
import android.widget.TextView
import com.lorberex.R
import com.lorberex.constants.ADD_CART_NUM_TYPE
import com.lorberex.show

/**
 * 增加商品件数
 */
class BillingIncreaseClickListener(private val itemView:View,private val adapter: BillingPageAdapter, private val position: Int):View.OnClickListener {

    /**
     * A stock of 0 skips the limit check, so the count always rises. With a stock of 5 and 5
     * shown, 5 - 5 <= 0 gives the toast.
     */
    override fun onClick(v: View?) {
        //库存不足时提示，否则数量加一
        if (adapter.shoppingCartList[position].goodsInfo!!.goodsQuantity != 0
            && adapter.shoppingCartList[position].goodsInfo!!.goodsQuantity - itemView.findViewById<TextView>(R.id.item_orders_goods_tv_quantity).text.toString().toInt() <= 0) {
            itemView.context.show("附近的${adapter.shoppingCartList[position].goodsInfo!!.goodsName}只有${adapter.shoppingCartList[position].goodsInfo!!.goodsQuantity}件哦！")
        } else {
            adapter.modifyCartNum(itemView, ADD_CART_NUM_TYPE, adapter.shoppingCartList[position].goodsInfo!!.goodsId, itemView.findViewById<TextView>(R.id.item_orders_goods_tv_quantity).text.toString().toInt() + 1, position)
        }
    }
}
