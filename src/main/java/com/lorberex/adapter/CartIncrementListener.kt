/*
 * Click handler that raises a cart line by one through the adapter it reaches from the holder,
 * reading the current count from the view given at construction.
 */
package com.lorberex.adapter

import android.view.View
import android.widget.TextView
import com.lorberex.R
import com.lorberex.constants.ADD_CART_NUM_TYPE
import com.lorberex.model.Goods

class CartIncrementListener(private val view: View, private val holder: RecomGoodsAdapter.HomeGoodsRecomHolder,
                            private val goods: Goods, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // this.view is the constructor's view, not the clicked one, so a shown 4 sends 5 with
        // ADD_CART_NUM_TYPE.
        holder.adapter.modifyCartNum(
            position, ADD_CART_NUM_TYPE, goods.goodsId,
            this.view.findViewById<TextView>(R.id.tvSmallGoodsCartQuantity).text.toString().toInt() + 1,
            holder.itemView
        )
    }
}
