/*
 * Keeps the small-category tab strip in step with the category goods list. During user scrolling
 * it shows or hides the tabs, shifts the list below them and selects the tab whose section starts
 * at the first visible item. While mShouldScroll is set, scroll events are ignored. When scrolling
 * then goes idle, the flag is cleared and the move to mToPosition is issued again through
 * smoothMoveToPosition.
 */
package com.lorberex.activity

import android.support.design.widget.TabLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.lorberex.R
import com.lorberex.util.DensityUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class CategoryScrollListener(private val outer: CategoryRequestCallback, private val smallCategoryIndexes: ArrayList<Int>?) : RecyclerView.OnScrollListener() {
    /**
     * 根据列表滚动位置调整小类tab的显示，并同步选中对应的小类tab
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView!!, dx, dy)

        val bShouldScroll = outer.activity.mShouldScroll
        // While mShouldScroll is set, intermediate positions neither change the layout nor
        // reselect tabs.
        if (!bShouldScroll) {
            val mLayoutManager = recyclerView.getLayoutManager() as LinearLayoutManager
            val rightVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition()


            // From position 4 onward the list gets a 48dp top margin. Positions 1 to 3 show the
            // tabs without adding it.
            if (rightVisibleItemPosition >= 4) {
                val smallTableLayout = outer.activity.findViewById<RecyclerView>(R.id.category_list)
                val params = smallTableLayout.getLayoutParams() as SmartRefreshLayout.LayoutParams
                params.setMargins(0, DensityUtil.dp2px(outer.activity.getBaseContext(), 48.0f), 0, 0)
                smallTableLayout.setLayoutParams(params)
            }

            if (rightVisibleItemPosition >= 1) {
                outer.activity.findViewById<TabLayout>(R.id.category_ct_small_category).setVisibility(View.VISIBLE)
            } else {
                val smallTableLayout = outer.activity.findViewById<RecyclerView>(R.id.category_list)
                val params = smallTableLayout.getLayoutParams() as SmartRefreshLayout.LayoutParams
                params.setMargins(0, 0, 0, 0)
                smallTableLayout.setLayoutParams(params)
                outer.activity.findViewById<TabLayout>(R.id.category_ct_small_category).setVisibility(View.GONE)

            }
            // 调用分类小tab切换


            for (indexInterface in smallCategoryIndexes!!.indices) {
                val position = smallCategoryIndexes[indexInterface]

                if (position == rightVisibleItemPosition) {
                    // Both the activity's TabLayout and the tab holder are updated, so the two tab
                    // views agree.
                    outer.activity.selectTab(indexInterface)
                    outer.activity.tabHolderListener!!.selectTab(indexInterface)
                }
            }
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView!!, newState)
        if (outer.activity.mShouldScroll) {
            // Only the idle state ends a pending jump. The flag is cleared before the move is
            // repeated.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                outer.activity.mShouldScroll = false
                outer.activity.smoothMoveToPosition(recyclerView, outer.activity.mToPosition)
            }
        }
    }
}
