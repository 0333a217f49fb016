package com.lorberex

import android.os.SystemClock
import android.view.View

/**
 * Wraps a click listener against repeated clicks: a click less than CLICK_INTERVAL after the last
 * one passed on is dropped.
 */
class ClickProxy(private val origin: View.OnClickListener) : View.OnClickListener {
    // Starts one interval back, so the very first click always passes.
    private var lastClick = -CLICK_INTERVAL

    override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= CLICK_INTERVAL) {
            lastClick = now
            origin.onClick(v)
        }
    }
}
