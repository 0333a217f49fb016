/*
 * Click handler for the first add of a goods item: it asks the adapter for FIRST_ADD_CART_NUM_TYPE
 * with a fixed count of 1, not the shown value.
 */
package com.lorberex.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import com.lorberex.constants.FIRST_ADD_CART_NUM_TYPE

class GoodsCartClickListener(
    private val adapter: RecomGoodsAdapter,
    private val position: Int,
    private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.modifyCartNum(
            position, FIRST_ADD_CART_NUM_TYPE, adapter.goodsList[position].goodsId, 1,
            holder.itemView
        )
    }
}
