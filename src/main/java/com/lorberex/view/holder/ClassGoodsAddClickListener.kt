/*
 * Puts a goods item into the cart on the first tap by asking the holder for a count of 1.
 */
package com.lorberex.view.holder

import android.view.View
import com.lorberex.constants.FIRST_ADD_CART_NUM_TYPE
import com.lorberex.model.Goods
import com.lorberex.show
import com.lorberex.util.LocationUtils

class ClassGoodsAddClickListener(
    private val holder: ClassGoodsHolder,
    private val goods: Goods
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        if (LocationUtils.hasLocation(holder.context) && holder.isOrderable()) {
            // Checked only with a location and an orderable holder: stock 0 gives -1 and is
            // refused with a toast.
            if (goods.goodsQuantity - 1 < 0) {
                holder.context.show("附近的" + goods.goodsName + "只有" + goods.goodsQuantity + "件哦")
                return
            }
        }
        holder.changeGoodsCount(FIRST_ADD_CART_NUM_TYPE, goods, 1)
    }
}
