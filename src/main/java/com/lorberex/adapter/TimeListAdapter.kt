/*
 * Binds one row per TimeEntity, showing its time as HH:mm, checked when selected and disabled when
 * not enabled. A click on an enabled row makes it the only selected entry, redraws all rows, then
 * runs TimeItemBindAction with the holder, this adapter and the position. The listener given to
 * setListener is exposed read-only as listener.
 */
package com.lorberex.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import com.lorberex.R
import com.lorberex.delayClick
import com.lorberex.model.TimeEntity
import com.lorberex.util.DateUtils

/**
 * 预约时间对话框中一天的时间点列表：已过去的时间点不可选，选中的时间点打勾。
 */
class TimeListAdapter(val context: Context, val timeList: ArrayList<TimeEntity>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var timeListener: TimeListAdapterListener? = null
    val listener: TimeListAdapterListener?
        get() = timeListener

    fun setListener(listener: TimeListAdapterListener) {
        timeListener = listener
    }

    inner class TimeHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        TimeHolder(LayoutInflater.from(context).inflate(R.layout.item_time, parent, false))

    override fun getItemCount(): Int = timeList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entity = timeList[position]
        val ctvItemTime = holder.itemView.findViewById<CheckedTextView>(R.id.ctvItemTime)
        ctvItemTime.text = DateUtils.formatDate(entity.date, "HH:mm")
        ctvItemTime.isChecked = entity.selected
        ctvItemTime.isEnabled = entity.enabled
        if (entity.enabled) {
            holder.itemView.delayClick {
                // 只有被点的时间点选中
                timeList.forEach { it.selected = false }
                entity.selected = true
                // Redraws every row, because the previously checked one may be anywhere in the
                // list.
                notifyDataSetChanged()
                TimeItemBindAction(holder, this, position).invoke()
            }
        } else {
            // Clears any click left on a recycled row that was enabled at its old position.
            holder.itemView.setOnClickListener(null)
        }
    }
}
