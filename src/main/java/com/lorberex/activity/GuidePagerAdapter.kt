/*
 * Feeds the ViewPager with the fragments stored in the activity's imageViewArray, one page per
 * element, in array order.
 */
package com.lorberex.activity

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.PagerAdapter

internal class GuidePagerAdapter(private val activity: GuideActivity, fm: FragmentManager) : FragmentPagerAdapter(fm) {
    /**
     * The fragment returned is the stored instance, not a new one.
     */
    override fun getItem(position: Int): Fragment {
        return activity.imageViewArray[position]
    }

    override fun getCount(): Int {
        return activity.imageViewArray.size
    }

    override fun getItemPosition(`object`: Any): Int {
        //  返回POSITION_NONE，使ViewPager刷新时重新创建所有Fragment
        return PagerAdapter.POSITION_NONE
    }
}
