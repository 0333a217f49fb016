package com.lorberex.view.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.lorberex.R
import com.lorberex.model.ItemEntity

class TitleHolder(context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun setView(model: List<ItemEntity>, position: Int) {
        // Anything other than a String in viewData shows the fixed fallback title.
        itemView.findViewById<TextView>(R.id.tvTitle).text = model[position].viewData as? String ?: "标题"
    }
}
