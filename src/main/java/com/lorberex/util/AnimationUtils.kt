package com.lorberex.util

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * The layer of the fly-to-cart animation: a transparent full-window layout over the activity's
 * content, in which the flying image is placed at screen coordinates.
 */
object AnimationUtils {
    /**
     * Size of the flying image, in dp.
     */
    private const val IMAGE_SIZE_DP = 50f

    /**
     * Adds an empty full-window layer on top of the activity's window and returns it.
     */
    fun createAnimLayout(activity: Activity): FrameLayout {
        val rootView = activity.window.decorView as ViewGroup
        val animLayout = FrameLayout(activity)
        animLayout.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        animLayout.setBackgroundResource(android.R.color.transparent)
        rootView.addView(animLayout)
        return animLayout
    }

    /**
     * Puts view into the layer with its top left corner at location (x, y on screen) and returns
     * it, ready to be animated.
     */
    fun addViewToAnimLayout(activity: Activity, animLayout: FrameLayout, view: ImageView, location: IntArray): ImageView {
        val size = DensityUtil.dpToPx(activity, IMAGE_SIZE_DP)
        val params = FrameLayout.LayoutParams(size, size, Gravity.TOP or Gravity.START)
        params.leftMargin = location[0]
        params.topMargin = location[1]
        animLayout.addView(view, params)
        return view
    }
}
