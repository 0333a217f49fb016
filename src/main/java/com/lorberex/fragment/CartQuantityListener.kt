/*
 * Keeps shown cart quantities in step with the cart: when a new quantity arrives for a goodsId,
 * every view-type-2 item whose Goods has that id gets it, and the adapter redraws.
 */
package com.lorberex.fragment

import com.lorberex.adapter.ClassGoodsAdapter
import com.lorberex.adapter.ShoppingCartAdapter
import com.lorberex.model.Goods
import com.lorberex.model.ItemEntity
import java.util.ArrayList

class CartQuantityListener(items: ArrayList<Any>, adapter: ClassGoodsAdapter) : ShoppingCartAdapter.HomeGoodsCallBack {

    private var items: ArrayList<Any> = items
    private var adapter: ClassGoodsAdapter = adapter

    override fun modifyGoodsNumber(goodsId: Int, quantity: Int) {
        // Every item is cast to ItemEntity, so the list must hold only ItemEntity; each matching
        // item triggers its own notifyDataSetChanged.
        for (i in 0 until this.items.size) {
            // items of view type 2 carry a Goods
            if ((this.items[i] as ItemEntity).viewType == 2) {
                if (((this.items[i] as ItemEntity).viewData as Goods).goodsId == goodsId) {
                    val goods = (this.items[i] as ItemEntity).viewData as Goods
                    goods.cartQuantity = quantity
                    (this.items[i] as ItemEntity).viewData = goods
                    this.adapter.notifyDataSetChanged()
                }
            }
        }
    }

}
