/*
 * Serves MyOrdersActivity's fragmentList to a ViewPager, one page per list entry in list order.
 */
package com.lorberex.activity

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.PagerAdapter

class MyOrdersPagerAdapter(private val activity: MyOrdersActivity, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // position must lie within fragmentList, since getCount reports that list's size as the
        // page count.
        return this.activity.fragmentList[position]
    }

    override fun getCount(): Int {
        return this.activity.fragmentList.size
    }

    // Makes the pager rebuild its pages whenever the data set changes
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
