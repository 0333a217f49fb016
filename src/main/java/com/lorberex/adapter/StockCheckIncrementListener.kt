/*
 * Click handler that raises a cart line by one only while stock allows it, comparing the goods'
 * goodsQuantity with the count shown in the row.
 */
package com.lorberex.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.lorberex.R
import com.lorberex.constants.ADD_CART_NUM_TYPE
import com.lorberex.show

class StockCheckIncrementListener(
    private val view: View,
    private val adapter: RecomGoodsAdapter,
    private val position: Int,
    private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Remaining stock is goodsQuantity minus the shown count: with 5 in stock and 5 shown it
        // is 0, so the toast shows instead of a request.
        val quantity = adapter.goodsList[position].goodsQuantity -
                holder.itemView.findViewById<TextView>(R.id.item_tv_goods_quantity).text.toString().toInt()
        if (quantity <= 0) {
            // The message names the goods and its stock count.
            this.view.context.show("附近的${adapter.goodsList[position].goodsName}只有${adapter.goodsList[position].goodsQuantity}件哦！")
        } else {
            // The count sent is the shown value plus one, so a shown 2 sends 3.
            adapter.modifyCartNum(
                position, ADD_CART_NUM_TYPE, adapter.goodsList[position].goodsId,
                holder.itemView.findViewById<TextView>(R.id.item_tv_goods_quantity).text.toString().toInt() + 1,
                holder.itemView
            )
        }
    }
}
