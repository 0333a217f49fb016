/*
 * Callable bound to a time-list row: invoking it passes the row's position, its CheckedTextView
 * and the entry's date to the adapter's listener.
 */
package com.lorberex.adapter

import android.support.v7.widget.RecyclerView
import android.widget.CheckedTextView
import com.lorberex.R

class TimeItemBindAction(val holder: RecyclerView.ViewHolder, val adapter: TimeListAdapter, val position: Int) : () -> Unit {

    override fun invoke() {
        notifyClick()
    }

    fun notifyClick() {
        val listener = adapter.listener
        // With no listener set, invoking does nothing.
        if (listener != null) {
            listener.clickItem(position, holder.itemView.findViewById<CheckedTextView>(R.id.ctvItemTime), adapter.timeList[position].date)
        }
    }

}
