/*
 * Lists the POIs of one reverse geocoding result as rows of name and address. Each row's click
 * goes through a SelectAddressClickListener built with this adapter and the row's position. The
 * result is fixed at construction, so new results need a new adapter.
 */
package com.lorberex.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.lorberex.R

/**
 * 选择地址页“附近地址”的 Adapter：逆地理编码结果中的 POI
 */
class SelectAddressAdapter(val context: Context, val geoCodeResult: ReverseGeoCodeResult) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class SelectAddressHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_poi, parent, false)
        return SelectAddressHolder(view)
    }

    /**
     * A null POI list counts as empty, so no bind is requested and onBindViewHolder never indexes
     * into it.
     */
    override fun getItemCount(): Int = geoCodeResult.poiList?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val poi = geoCodeResult.poiList[position]
        holder.itemView.findViewById<TextView>(R.id.item_poi_tv_name).text = poi.name
        holder.itemView.findViewById<TextView>(R.id.item_poi_tv_address).text = poi.address
        holder.itemView.setOnClickListener(SelectAddressClickListener(this, position))
    }
}
