package com.lorberex.view.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import com.lorberex.model.ItemEntity

/**
 * Header row (type 4) above the goods out of stock; its text is fixed in layout_arrival_reminder.
 */
class ArrivalReminderHolder(var context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The row carries no data, so there is nothing to bind.
     */
    fun setView(model: List<ItemEntity>, position: Int) {
    }
}
