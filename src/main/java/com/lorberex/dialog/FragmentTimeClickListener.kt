/*
 * Passes clicks from a time list on to the fragment's own listener and does nothing when none is
 * set; for fragments built by DayTabAdapter, that listener is a DayTimeSelectListener.
 */
package com.lorberex.dialog

import android.content.Context
import android.widget.CheckedTextView
import com.lorberex.adapter.TimeListAdapterListener
import com.lorberex.model.TimeEntity
import java.util.ArrayList
import java.util.Date

class FragmentTimeClickListener(private val context: Context, val fragment: TimeFragment,
                                val dateList: ArrayList<TimeEntity>) :
    TimeListAdapterListener {
    override fun clickItem(pos: Int, view: CheckedTextView, date: Date) {
        fragment.timeListAdapterListener?.clickItem(pos, view, date)
    }
}
