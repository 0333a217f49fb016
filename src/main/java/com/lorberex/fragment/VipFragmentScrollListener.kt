/*
 * Fades in the VipFragment toolbar background as the scroll view moves down, using only the
 * vertical offset.
 */
package com.lorberex.fragment

import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.Toolbar
import com.lorberex.R
import com.orhanobut.logger.Logger

class VipFragmentScrollListener(private val fragment: VipFragment) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        Logger.d("偏移量x:%s,偏移量y:%s,老偏移量x:%s,老偏移量y:%s", scrollX, scrollY, oldScrollX, oldScrollY)
        // The toolbar background fades in with the scroll offset and is fully opaque further down
        when (scrollY) {
            in 0..377 -> {
                // Alpha is half the offset, e.g. scrollY 300 gives 150.
                val toolbar = fragment.requireView().findViewById<Toolbar>(R.id.toolbar)
                // mutate() keeps the alpha change off drawables that share this state.
                toolbar.background.mutate().alpha = scrollY / 2
            }
            in 378..Int.MAX_VALUE -> {
                // Alpha jumps from 188 to 255; negative offsets leave it unchanged.
                val toolbar = fragment.requireView().findViewById<Toolbar>(R.id.toolbar)
                toolbar.background.mutate().alpha = 255
            }
        }
    }
}
