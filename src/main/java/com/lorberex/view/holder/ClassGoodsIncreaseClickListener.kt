/*
 * Handles the plus button: reads the row's shown count, checks stock, then asks the holder for one
 * more.
 */
package com.lorberex.view.holder

import android.view.View
import android.widget.TextView
import com.lorberex.R
import com.lorberex.constants.ADD_CART_NUM_TYPE
import com.lorberex.model.Goods
import com.lorberex.show
import com.lorberex.util.LocationUtils

class ClassGoodsIncreaseClickListener(
    private val holder: ClassGoodsHolder,
    private val goods: Goods
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        if (LocationUtils.hasLocation(holder.context) && holder.isOrderable()) {
            val max: Int = goods.goodsQuantity
            // Stock is checked only with a location and an orderable holder; with stock 5, shown 5
            // is refused, shown 4 requests 5.
            if (max - Integer.parseInt(holder.itemView.findViewById<TextView>(R.id.item_tv_goods_quantity).text.toString()) <= 0) {
                holder.context.show("附近的" + goods.goodsName + "只有" + goods.goodsQuantity + "件哦")
                return
            }
        }
        holder.changeGoodsCount(
            ADD_CART_NUM_TYPE,
            goods,
            holder.itemView.findViewById<TextView>(R.id.item_tv_goods_quantity).text.toString().toInt() + 1
        )
    }
}
