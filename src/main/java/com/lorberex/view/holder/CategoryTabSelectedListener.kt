/*
 * When a small-category tab is picked, tells the holder's cart listener, if set, to jump there,
 * then passes the position to the hosting CategoryActivity.
 */
package com.lorberex.view.holder

import android.support.design.widget.TabLayout
import com.lorberex.activity.CategoryActivity

class CategoryTabSelectedListener(private val holder: CategoryTabHolder) : TabLayout.OnTabSelectedListener{
    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        holder.cartSmallCategoryListener?.jumpCorrespondCategory(tab!!.position)
        (holder.context as CategoryActivity).selectTab(tab!!.position)
    }
}
