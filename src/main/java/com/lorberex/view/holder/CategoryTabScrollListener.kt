/*
 * Moves the small-category tab strip's indicator and highlighted tab to a position that
 * CategoryActivity passes to selectTab.
 */
package com.lorberex.view.holder

import android.support.design.widget.TabLayout
import com.lorberex.R
import com.lorberex.activity.CategoryActivity

class CategoryTabScrollListener(private val holder: CategoryTabHolder) : CategoryActivity.TabHolderListener{
    override fun selectTab(position: Int) {
        holder.itemView.findViewById<TabLayout>(R.id.layout_small_category).setScrollPosition(position, 0f, true)
    }
}
