/*
 * Click handler that asks the adapter to lower a cart line by one, taking the current count from
 * the row's quantity TextView rather than from the goods list.
 */
package com.lorberex.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.lorberex.R
import com.lorberex.constants.REDUCE_CART_NUM_TYPE

class CartDecrementListener(
    private val adapter: RecomGoodsAdapter,
    private val position: Int,
    private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The new count is the shown count minus one, so a displayed 3 sends 2 with
        // REDUCE_CART_NUM_TYPE.
        adapter.modifyCartNum(
            position, REDUCE_CART_NUM_TYPE, adapter.goodsList[position].goodsId,
            holder.itemView.findViewById<TextView>(R.id.item_tv_goods_quantity).text.toString().toInt() - 1,
            holder.itemView
        )
    }
}
