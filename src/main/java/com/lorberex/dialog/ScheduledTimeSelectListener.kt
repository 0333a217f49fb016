/*
 * Remembers the date and time last chosen in the scheduled-time dialog; initData seeds both before
 * any pick. On a pick it stores the date as yyyy-MM-dd and the time as the tapped view's text. It
 * then posts the event with the date in DateUtils' default format plus the Date itself, and closes
 * the dialog.
 */
package com.lorberex.dialog

import android.widget.CheckedTextView
import com.lorberex.adapter.TimeListAdapterListener
import com.lorberex.model.event.SelectScheduledTimeEvent
import com.lorberex.util.DateUtils
import org.greenrobot.eventbus.EventBus
import java.util.Date

/**
 * 预约时间对话框中一个时间点被选中：记下日期和时间，发出 SelectScheduledTimeEvent（结算页据此显示并下单），
 * 然后关闭对话框。
 */
class ScheduledTimeSelectListener(private val dialog: SelectScheduledCompleteTimeDialog) : TimeListAdapterListener {
    override var previousDate: String? = null
    override var previousTime: String? = null

    override fun initData(previousDate: String?, previousTime: String) {
        this.previousDate = previousDate
        this.previousTime = previousTime
    }

    override fun clickItem(pos: Int, view: CheckedTextView, date: Date) {
        previousDate = DateUtils.formatDate(date, "yyyy-MM-dd")
        previousTime = view.text.toString()
        EventBus.getDefault().post(SelectScheduledTimeEvent(DateUtils.formatDate(date), date))
        dialog.dismiss()
    }
}
