/*
 * Keeps one tab highlighted in the class fragment's vertical tab layout and, on a new selection,
 * shows the goods list fragment at that index. Both callbacks give the chosen tab a white
 * background and a bold title, and reset every other tab to transparent and default. The layout is
 * looked up through requireView on each use, so the fragment's view must exist when a tab event
 * arrives.
 */
package com.lorberex.fragment

import android.graphics.Typeface
import com.lorberex.R
import q.rorbin.verticaltablayout.VerticalTabLayout
import q.rorbin.verticaltablayout.widget.TabView

class ClassFragmentTabSelectedListener(private val fragment: ClassFragment) : VerticalTabLayout.OnTabSelectedListener {
    /**
     * A reselection repeats the highlighting but does not switch the shown fragment.
     */
    override fun onTabReselected(tab: TabView?, position: Int) {
        // Highlight the given tab and reset all other tabs
        tab?.setBackgroundResource(R.color.colorWhite)
        tab?.titleView?.setTypeface(Typeface.DEFAULT_BOLD)
        val tabCount = fragment.requireView().findViewById<VerticalTabLayout>(R.id.class_vtl_name).tabCount
        for (i in 0 until tabCount) {
            // A null tab matches no tab in the layout, so every tab is reset and none is
            // highlighted.
            if (fragment.requireView().findViewById<VerticalTabLayout>(R.id.class_vtl_name).getTabAt(i) != tab) {
                fragment.requireView().findViewById<VerticalTabLayout>(R.id.class_vtl_name).getTabAt(i).setBackgroundResource(R.color.colorTransparent)
                fragment.requireView().findViewById<VerticalTabLayout>(R.id.class_vtl_name).getTabAt(i).titleView?.setTypeface(Typeface.DEFAULT)
            }
        }
    }

    override fun onTabSelected(tab: TabView?, position: Int) {
        tab?.setBackgroundResource(R.color.colorWhite)
        tab?.titleView?.setTypeface(Typeface.DEFAULT_BOLD)
        val tabCount = fragment.requireView().findViewById<VerticalTabLayout>(R.id.class_vtl_name).tabCount
        for (i in 0 until tabCount) {
            if (fragment.requireView().findViewById<VerticalTabLayout>(R.id.class_vtl_name).getTabAt(i) != tab) {
                fragment.requireView().findViewById<VerticalTabLayout>(R.id.class_vtl_name).getTabAt(i).setBackgroundResource(R.color.colorTransparent)
                fragment.requireView().findViewById<VerticalTabLayout>(R.id.class_vtl_name).getTabAt(i).titleView?.setTypeface(Typeface.DEFAULT)
            }
        }
        // The content switches only when the list is non-null; position is used as an index, so
        // the list needs one fragment per tab in tab order, e.g. tab 2 shows it[2].
        fragment.goodsListFragmentList?.let {
            fragment.showFragment(it[position])
        }
    }

}
