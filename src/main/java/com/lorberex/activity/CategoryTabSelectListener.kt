/*
 * Tab listener that scrolls the category list to the header row of the chosen category. It uses
 * the tab's position as an index into the shared smallCateIndex.
 */
package com.lorberex.activity

import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import com.lorberex.R

class CategoryTabSelectListener(private val callback: CategoryRequestCallback, private val smallCateIndex: ArrayList<Int>?): TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        val list = callback.activity.findViewById<RecyclerView>(R.id.category_list)
        callback.activity.smoothMoveToPosition(list, smallCateIndex!![tab!!.position])
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

}
