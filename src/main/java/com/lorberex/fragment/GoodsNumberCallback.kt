/*
 * Copies a goods item's new cart quantity from the shopping cart into the home list, then redraws
 * the home adapter.
 */
package com.lorberex.fragment

import com.lorberex.adapter.HomeAdapter
import com.lorberex.adapter.ShoppingCartAdapter
import com.lorberex.model.Goods
import com.lorberex.model.ItemEntity

class GoodsNumberCallback(private val list: ArrayList<ItemEntity>,
                          private val adapter: HomeAdapter) :
    ShoppingCartAdapter.HomeGoodsCallBack {

    override fun modifyGoodsNumber(goodsId: Int, quantity: Int) {
        for (i in 0 until list.size) {
            // Only viewType 2 entries hold Goods, so the cast is guarded by that check. Every
            // matching entry is updated, and each match triggers a full redraw.
            if (list[i].viewType != null && list[i].viewType == 2) {
                if ((list[i].viewData as Goods).goodsId == goodsId) {
                    val goods = list[i].viewData as Goods
                    goods.cartQuantity = quantity
                    list[i].viewData = goods
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
