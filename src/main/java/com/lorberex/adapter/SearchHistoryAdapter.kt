/*
 * Shows each string of the list as a text row and gives each row a SearchHistoryClickListener
 * built with this adapter and the row's position. The list is only read here, so new words need a
 * new adapter or a notify call from its owner.
 */
package com.lorberex.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorberex.R

/**
 * 搜索页联想词列表的 Adapter，点击一项即搜索该词
 */
class SearchHistoryAdapter(val context: Context, val historyList: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class SearchHistoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false)
        return SearchHistoryHolder(view)
    }

    override fun getItemCount(): Int = historyList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.item_search_history_tv).text = historyList[position]
        holder.itemView.setOnClickListener(SearchHistoryClickListener(this, position))
    }
}
