/*
 * Handles a tap on a row's minus button. It reads the count from the row's quantity TextView, so
 * the on-screen text is the source of the current count. It subtracts one and passes the result to
 * the adapter's updateQuantity with REDUCE_CART_NUM_TYPE.
 */
package com.lorberex.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.lorberex.R
import com.lorberex.constants.REDUCE_CART_NUM_TYPE

internal class RecomDecreaseClickListener(
        val adapter: RecomGoodsAdapter,
        val position:Int,
        val holder:RecyclerView.ViewHolder,
        val viewType:Int
) : View.OnClickListener
{
    override fun onClick(v: View?)
    {
        val goodsId = adapter.goodsList[position].goodsId
        val quantity = holder.itemView.findViewById<TextView>(R.id.item_tv_details_recom_goods_quantity).text.toString().toInt() - 1
        adapter.updateQuantity(position,REDUCE_CART_NUM_TYPE,goodsId,quantity,holder.itemView)
    }
}
