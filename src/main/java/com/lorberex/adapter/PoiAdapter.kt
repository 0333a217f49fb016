/*
 * Lists POI search results as rows of name and address. Each row's click goes to a
 * PoiClickListener built with this adapter and the row's position. The callback starts null and
 * the owner must assign it after construction. The list is a MutableList read by index, so changes
 * to it reach the screen only after the owner calls a notify method.
 */
package com.lorberex.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.mapapi.search.core.PoiInfo
import com.lorberex.R
import com.lorberex.activity.SelectPoiActivity

/**
 * 选择地址页 POI 搜索结果的 Adapter，点击一项交给 callback
 */
class PoiAdapter(val context: Context, val poiList: MutableList<PoiInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts null, and no method of this class reads it.
     */
    var callback: SelectPoiActivity.SelectPoiCallback? = null

    inner class PoiHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_poi, parent, false)
        return PoiHolder(view)
    }

    override fun getItemCount(): Int = poiList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.item_poi_tv_name).text = poiList[position].name
        holder.itemView.findViewById<TextView>(R.id.item_poi_tv_address).text = poiList[position].address
        // A new listener on each bind keeps the position current after a row is recycled.
        holder.itemView.setOnClickListener(PoiClickListener(this, position))
    }
}
