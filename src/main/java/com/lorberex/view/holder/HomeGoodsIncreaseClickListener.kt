/*
 * Increases a goods item's cart count by one through the holder. In nearby mode with nearby stock,
 * it first checks that stock remains beyond the displayed count.
 */
package com.lorberex.view.holder

import android.view.View
import android.widget.TextView
import com.lorberex.R
import com.lorberex.constants.ADD_CART_NUM_TYPE
import com.lorberex.model.Goods
import com.lorberex.show
import com.lorberex.util.LocationUtils

class HomeGoodsIncreaseClickListener(val holder: HomeGoodsHolder, val goods: Goods) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (LocationUtils.MemberChecker.isNearbyMode(holder.context) && holder.isNearbyStock()) {
            // Remaining stock is goodsQuantity minus the displayed count. For example, stock 5
            // with 5 shown gives 0, so the tap is blocked, while 4 shown gives 1 and the count
            // moves to 5.
            val goodsQuantity = goods.goodsQuantity - (holder.itemView.findViewById<TextView>(R.id.item_tv_goods_quantity).text.toString().toInt())
            if (goodsQuantity <= 0) {
                holder.context.show("附近的" + goods.goodsName + "只有" + goods.goodsQuantity + "件哦")
                return
            }
        }
        // Outside nearby mode, or without nearby stock, no stock check runs before the new count
        // is sent.
        holder.updateGoodsQuantity(ADD_CART_NUM_TYPE, goods, holder.itemView.findViewById<TextView>(R.id.item_tv_goods_quantity).text.toString().toInt() + 1)
    }
}
