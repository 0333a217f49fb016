/*
 * Handles a tap on a row's plus button. It refuses to go above the stock count held in the goods
 * list. Otherwise it passes the displayed quantity plus one to updateQuantity with
 * ADD_CART_NUM_TYPE.
 */
package com.lorberex.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.lorberex.R
import com.lorberex.constants.ADD_CART_NUM_TYPE
import com.lorberex.show

internal class RecomIncreaseClickListener(
        val view:View,
        val adapter: RecomGoodsAdapter,
        val position:Int,
        val holder:RecyclerView.ViewHolder,
        val viewType:Int
) : View.OnClickListener
{
    override fun onClick(v: View?)
    {
        // With goodsQuantity 5, a displayed 5 gives 5 - 5 = 0, and the tap is refused with a
        // message naming the goods and its stock. A displayed 4 goes on and sends 5.
        val goodsQuantity = adapter.goodsList[position].goodsQuantity
        // No more items in stock nearby than already chosen
        if (goodsQuantity - view.findViewById<TextView>(R.id.item_tv_details_recom_goods_quantity).text.toString().toInt() <= 0)
        {
            show(view.context,"附近的${adapter.goodsList[position].goodsName}只有${adapter.goodsList[position].goodsQuantity}件哦！")
            return
        }
        val goodsId = adapter.goodsList[position].goodsId
        val quantity = holder.itemView.findViewById<TextView>(R.id.item_tv_details_recom_goods_quantity).text.toString().toInt() + 1
        adapter.updateQuantity(position,ADD_CART_NUM_TYPE,goodsId,quantity,holder.itemView)
    }
}
