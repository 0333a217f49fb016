/*
 * Asks the holder to lower the cart quantity by one. The count is read from the row's quantity
 * text, so a displayed 3 requests 2 with REDUCE_CART_NUM_TYPE.
 */
package com.lorberex.view.holder

import android.view.View
import android.widget.TextView

import com.lorberex.R
import com.lorberex.constants.REDUCE_CART_NUM_TYPE
import com.lorberex.model.Goods

internal class ClassGoodsDecreaseClickListener(private val holder: ClassGoodsHolder, private val goods: Goods) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.modifyCartNum(REDUCE_CART_NUM_TYPE,goods, Integer.parseInt(holder.itemView.findViewById<TextView>(R.id.item_tv_goods_quantity).text.toString())-1)
    }
}
