/*
 * Handles a tap on a small-category tab by smoothly scrolling the category list to that section's
 * start position and marking the tab selected.
 */
package com.lorberex.activity

import android.support.v7.widget.RecyclerView
import com.lorberex.R
import com.lorberex.view.holder.CategoryTabHolder

class SmallCategoryClickListener(private val outer: CategoryRequestCallback, private val smallCategoryIndexes: ArrayList<Int>?) : CategoryTabHolder.SmallCategoryListener {

    override fun jumpCorrespondCategory(index: Int) {
        outer.activity.smoothMoveToPosition(
                outer.activity.findViewById<RecyclerView>(R.id.category_list),
                smallCategoryIndexes!![index])
        outer.activity.selectTab(index)
    }
}
