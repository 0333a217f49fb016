/*
 * Handles the first add of a recommended goods to the cart. It reads the goods id at the stored
 * position and asks the adapter for quantity 1 with the first-add type, passing the row's view for
 * the later local update.
 */
package com.lorberex.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import com.lorberex.constants.FIRST_ADD_CART_NUM_TYPE

class RecomAddClickListener(
        val adapter: RecomGoodsAdapter,
        val position:Int,
        val holder:RecyclerView.ViewHolder,
        val viewType:Int
) : View.OnClickListener
{
    // First pick passes 0 with quantity 1, where increase and decrease pass 1 and -1.
    override fun onClick(v: View?)
    {
        val goodsId = adapter.goodsList[position].goodsId
        adapter.updateQuantity(position,FIRST_ADD_CART_NUM_TYPE,goodsId,1,holder.itemView)
    }
}
