/*
 * Handles the first add to cart for a goods item by asking the holder to set the count to 1 with
 * FIRST_ADD_CART_NUM_TYPE. In nearby mode with nearby stock, it shows a message and stops instead.
 */
package com.lorberex.view.holder

import android.view.View
import com.lorberex.constants.FIRST_ADD_CART_NUM_TYPE
import com.lorberex.model.Goods
import com.lorberex.show
import com.lorberex.util.LocationUtils

class HomeGoodsAddClickListener(val holder: HomeGoodsHolder, val goods: Goods) : View.OnClickListener {
    override fun onClick(v: View?) {
        // goodsQuantity - 1 < 0 holds only when the quantity is below 1. For example, 0 blocks the
        // add and 1 lets it through.
        if (LocationUtils.MemberChecker.isNearbyMode(holder.context) && holder.isNearbyStock() && goods.goodsQuantity - 1 < 0) {
            holder.context.show("附近的" + goods.goodsName + "只有" + goods.goodsQuantity + "件哦")
            return
        }
        holder.updateGoodsQuantity(FIRST_ADD_CART_NUM_TYPE,goods,1)
    }
}
