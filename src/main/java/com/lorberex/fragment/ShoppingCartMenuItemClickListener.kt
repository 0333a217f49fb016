/*
 * Handles a tap on a shopping cart swipe-menu item: closes the menu, shows the loading dialog and
 * sends request 5002 with the row's goodsId and a cartNum of 0. The response goes to
 * CartUpdateCallback along with the row's adapter position.
 */
package com.lorberex.fragment

import com.lorberex.api.ApiClient
import com.lorberex.model.Body
import com.lorberex.model.ShoppingCart
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener

class ShoppingCartMenuItemClickListener(val shoppingCartFragment: ShoppingCartFragment) :
        SwipeMenuItemClickListener {
    override fun onItemClick(it: SwipeMenuBridge?) {
        it?.closeMenu()
        val menuPosition = it?.a()
        val adapterPosition = it?.adapterPosition
        shoppingCartFragment.loadProgressDialog?.show()
        // The row is found in itemEntityList by adapter position and must hold a ShoppingCart with
        // goodsInfo set, or the cast or !! throws before any request is sent.
        ApiClient.request(
                Body(
                        shoppingCartFragment.context!!,
                        5002,
                        "{'goodsId':${(shoppingCartFragment.itemEntityList!![adapterPosition!!].viewData as ShoppingCart).goodsInfo!!.goodsId},'cartNum':0}"
                )
        ).enqueue(
                CartUpdateCallback(
                        this,
                        adapterPosition
                )
        )
    }
}
