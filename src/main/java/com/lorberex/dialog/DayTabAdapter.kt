/*
 * Feeds a vertical day tab list, building for each position a day label, that day's selectable
 * times and a TimeFragment that carries them. Fragments and time lists are appended to shared
 * lists that DayTabListener indexes by tab position, so getTitle must run once per position, in
 * order from 0.
 */
package com.lorberex.dialog

import android.os.Bundle
import android.view.View
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import com.lorberex.R
import com.lorberex.model.TimeEntity
import com.lorberex.util.DateUtils
import kotlin.jvm.internal.Ref
import q.rorbin.verticaltablayout.adapter.TabAdapter
import q.rorbin.verticaltablayout.widget.ITabView
import java.util.ArrayList
import java.util.Date

class DayTabAdapter(val dialog: SelectScheduledCompleteTimeDialog,
                    val dateLists: MutableList<ArrayList<TimeEntity>>,
                    val viewRef: Ref.ObjectRef<View>,
                    val fragments: MutableList<Fragment>)
    : TabAdapter {

    // Builds the day's time list and fragment while creating the tab title
    override fun getTitle(position: Int): ITabView.TabTitle {
        // Position counts days from now, so position 2 is two days ahead at the current time of
        // day.
        val date = DateUtils.addDays(Date(), position)
        val dayStr: String
        // Positions 0 and 1 get fixed labels and later days get the formatted date; each label
        // adds the weekday.
        when (position) {
            0 -> {
                dayStr = "今天(${DateUtils.getWeekDayName(date)})"
            }
            1 -> {
                dayStr = "明天(${DateUtils.getWeekDayName(date)})"
            }
            else -> {
                dayStr = "${DateUtils.formatDate(date, DateUtils.getDatePattern())}(${DateUtils.getWeekDayName(date)})"
            }
        }

        val timelist = DateUtils.getTimeList(date, SelectScheduledCompleteTimeDialog.intervalTime)
        val dateList = ArrayList<TimeEntity>()
        if (position == 0) {
            // For today the list opens with now plus estimatedTime, added without range checks.
            // Slots strictly after it and inside the start and end bounds follow, so with slots
            // 10:00, 10:30 and 11:00 and an end time of 10:10, the list reads 10:10, 10:30, 11:00
            // if the bounds allow.
            val endTime = DateUtils.addEstimatedTime(date, SelectScheduledCompleteTimeDialog.estimatedTime)
            dateList.add(TimeEntity(false, endTime))
            for (time in timelist) {
                if (time > endTime && time <= DateUtils.shiftDate(endTime, dialog.endDate)
                    && time >= DateUtils.shiftDate(date, dialog.startDate)) {
                    dateList.add(TimeEntity(false, time))
                }
            }
        } else {
            // Other days keep every slot between the start and end bounds, both inclusive.
            for (time in timelist) {
                if (time <= DateUtils.shiftDate(date, dialog.endDate)
                    && time >= DateUtils.shiftDate(date, dialog.startDate)) {
                    dateList.add(TimeEntity(false, time))
                }
            }
        }

        val fragment = TimeFragment()
        val bundle = Bundle()
        bundle.putParcelableArrayList("dateList", dateList)
        dateLists.add(dateList)
        fragment.arguments = bundle
        fragment.timeListAdapterListener = DayTimeSelectListener(this)
        fragments.add(fragment)
        return ITabView.TabTitle.Builder()
            .setContent(dayStr)
            .setTextColor(ContextCompat.getColor(dialog.context!!, R.color.colorBlack),
                ContextCompat.getColor(dialog.context!!, R.color.colorHint))
            .build()
    }

    override fun getCount(): Int {
        return dialog.days
    }

    override fun getBadge(position: Int): ITabView.TabBadge? {
        return null
    }

    override fun getIcon(position: Int): ITabView.TabIcon? {
        return null
    }

    override fun getBackground(position: Int): Int {
        return 0
    }
}
