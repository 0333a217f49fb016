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

    /**
     * 上次选中的日期与时间（未选过为 null），切换日期页签时由对话框读取
     */
    val previousDate: String?
        get() = null
    val previousTime: String?
        get() = null

    /**
     * 切换日期页签时，对话框把上次选中的日期与时间交给每一页的监听
     */
    fun initData(previousDate: String?, previousTime: String) {}
}
