/*
 * Shows POI rows of name and address from a list that may be null and that updateData replaces as
 * a whole. A click on a row hands that row's PoiInfo straight to the select callback, if one was
 * set. getItemCount reports 0 for a null list, so RecyclerView then asks for no rows to bind.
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
 * 新增地址时选择小区/大厦（SelectPoiActivity）的 POI 列表 Adapter
 */
class PoiListAdapter(val context: Context, var poiList: ArrayList<PoiInfo>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var selectCallback: SelectPoiActivity.SelectPoiCallback? = null

    inner class PoiListHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setSelectCallback(callback: SelectPoiActivity.SelectPoiCallback) {
        selectCallback = callback
    }

    /**
     * Keeps the passed reference rather than a copy, so a null argument empties the screen. Every
     * row is redrawn.
     */
    fun updateData(list: ArrayList<PoiInfo>?) {
        poiList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_poi, parent, false)
        return PoiListHolder(view)
    }

    override fun getItemCount(): Int = poiList?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The !! holds because binding only happens for positions below getItemCount, which is 0
        // while the list is null.
        val poi = poiList!![position]
        holder.itemView.findViewById<TextView>(R.id.item_poi_tv_name).text = poi.name
        holder.itemView.findViewById<TextView>(R.id.item_poi_tv_address).text = poi.address
        // The lambda captures the PoiInfo, not the position, so until the row is bound again the
        // click sends this item even after updateData. With no callback set, the click does
        // nothing.
        holder.itemView.setOnClickListener { selectCallback?.setAddAndModifyAddressRequestBody(poi) }
    }
}
