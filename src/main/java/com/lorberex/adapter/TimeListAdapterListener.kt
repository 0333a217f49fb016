package com.lorberex.adapter

import android.widget.CheckedTextView
import java.util.Date

/**
 * 时间列表点击事件监听
 */
interface TimeListAdapterListener {

    /**
     * 点击item条目
     *
     * @param pos 条目位置
     * @param view 条目上的item
     * @param date 条目日期
     */
    fun clickItem(pos: Int, view: CheckedTextView, date: Date)
}
