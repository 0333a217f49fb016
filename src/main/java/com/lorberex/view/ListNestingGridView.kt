package com.lorberex.view

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/**
 * A GridView nested in a scrolling list: it takes the height of all its rows instead of
 * scrolling itself.
 */
class ListNestingGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GridView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The largest size a MeasureSpec can carry, with AT_MOST: all rows are measured.
        val expandSpec = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, expandSpec)
    }
}
