/*
 * Asks ShoppingCartAdapter to lower a cart row's quantity by one, tagged with REDUCE_CART_NUM and
 * the item's goodsId.
 */
package com.lorberex.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.lorberex.R
import com.lorberex.model.ShoppingCart

class QuantityDecreaseListener(private val adapter: ShoppingCartAdapter,
                               private val position: Int,
                               private val holder: RecyclerView.ViewHolder,
                               private val cart: ShoppingCart) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The new count comes from the row's quantity text at click time, not from cart. For
        // example, a row showing 3 requests 2.
        adapter.modifyCartNum(position, holder, adapter.REDUCE_CART_NUM, cart.goodsInfo!!.goodsId,
                holder.itemView.findViewById<TextView>(R.id.item_tv_goods_quantity).text.toString().toInt() - 1)
    }
}
