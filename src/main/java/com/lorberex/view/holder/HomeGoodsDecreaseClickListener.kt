/*
 * Reduces a goods item's cart count by one, using REDUCE_CART_NUM_TYPE through the holder.
 */
package com.lorberex.view.holder

import android.view.View
import android.widget.TextView
import com.lorberex.R
import com.lorberex.constants.REDUCE_CART_NUM_TYPE
import com.lorberex.model.Goods

class HomeGoodsDecreaseClickListener(val holder: HomeGoodsHolder, val goods: Goods) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The target is the displayed quantity minus one, so "3" gives 2. Text that is not an
        // integer throws NumberFormatException.
        holder.updateGoodsQuantity(REDUCE_CART_NUM_TYPE, goods, holder.itemView.findViewById<TextView>(R.id.item_tv_goods_quantity).text.toString().toInt() - 1)

    }

}
