package com.lorberex.util

import android.content.Context

/**
 * dp to pixels with the display's density, rounded.
 */
object DensityUtil {
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun dp2px(context: Context, dp: Float): Int = dpToPx(context, dp)
}
