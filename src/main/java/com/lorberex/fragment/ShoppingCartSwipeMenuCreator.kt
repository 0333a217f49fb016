/*
 * Builds the right-side swipe menu for shopping cart rows: rows of view type 20 or 21 get one
 * full-height delete item, 100 dp wide, with white text of size 14; any other view type gets no
 * items.
 */
package com.lorberex.fragment

import android.support.v4.content.ContextCompat
import android.view.ViewGroup
import com.lorberex.R
import com.lorberex.util.DensityUtil
import com.yanzhenjie.recyclerview.swipe.SwipeMenu
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem

internal class ShoppingCartSwipeMenuCreator(private val shoppingCartFragment: ShoppingCartFragment) :
        SwipeMenuCreator {
    override fun onCreateMenu(leftMenu: SwipeMenu?, rightMenu: SwipeMenu?, viewType: Int) {
        // For any other viewType nothing is added to either menu.
        if(viewType in listOf(20, 21)) {
            val deleteItem = SwipeMenuItem(shoppingCartFragment.context!!)
            deleteItem.apply {
                setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                // dpToPx converts 100 dp to pixels for this context, so the item keeps the same
                // physical width on screens of any density.
                setWidth(
                    DensityUtil.dpToPx(shoppingCartFragment.context!!, 100F)
                )
                setText("删除")
                setTextSize(14)
                setTextColor(ContextCompat.getColor(shoppingCartFragment.context!!, R.color.colorWhite))
                a(ContextCompat.getDrawable(shoppingCartFragment.context!!, R.color.colorAccent))
            }
            // When rightMenu is null, the item is built but never added.
            rightMenu?.apply { addMenuItem(deleteItem) }
        }

    }
}
