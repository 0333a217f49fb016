/*
 * Only page selection does anything: the new index goes to hideBadge. The scroll callbacks are
 * left empty.
 */
package com.lorberex.activity

import android.support.v4.view.ViewPager

/**
 * 我的订单翻页时：隐藏当前页签的角标，其余页签显示保存的数量。
 */
class PageChangeListener(private val activity: MyOrdersActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        activity.hideBadge(position)
    }
}
