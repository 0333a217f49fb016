/*
 * Turns a time pick into a SelectScheduledTimeEvent on the default EventBus and then closes the
 * dialog.
 */
package com.lorberex.dialog

import android.widget.CheckedTextView
import com.lorberex.R
import com.lorberex.adapter.TimeListAdapterListener
import com.lorberex.model.event.SelectScheduledTimeEvent
import java.util.Date
import org.greenrobot.eventbus.EventBus
import q.rorbin.verticaltablayout.VerticalTabLayout

class DayTimeSelectListener(private val tabAdapter: DayTabAdapter) : TimeListAdapterListener {
    // Sends the selected day tab's title and time, then closes the dialog
    override fun clickItem(pos: Int, view: CheckedTextView, date: Date) {
        // The event text joins the selected tab's title and the clicked item's text with one
        // space, and the event also carries the clicked date.
        EventBus.getDefault().post(SelectScheduledTimeEvent(tabAdapter.viewRef.element.findViewById<VerticalTabLayout>(R.id.vtlDay)?.getTabAt(tabAdapter.viewRef.element.findViewById<VerticalTabLayout>(R.id.vtlDay).selectedTabPosition)?.titleView?.text.toString() + " " + view.text.toString(), date))
        // Closing comes after posting, so one pick ends the selection.
        tabAdapter.dialog.dialog.dismiss()
    }
}
