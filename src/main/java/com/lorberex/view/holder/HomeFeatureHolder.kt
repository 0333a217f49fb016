/*
 * Shows a row of Banner features only when the entity's viewType is 9 and its banner list is
 * non-empty, and hides the row in every other case. The grid gets one column per banner and its
 * own FeatureAdapter. An empty list also asks homeAdapterCallBack to refresh.
 */
package com.lorberex.view.holder

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.lorberex.R
import com.lorberex.adapter.FeatureAdapter
import com.lorberex.adapter.HomeAdapterCallBack
import com.lorberex.model.Banner
import com.lorberex.model.ItemEntity

class HomeFeatureHolder(context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
    var homeAdapterCallBack: HomeAdapterCallBack? = null
    var context: Context

    init {
        this.context = context
    }

    fun setView(itemEntity: ItemEntity) {
        // Any other viewType hides the row without reading viewData.
        if (itemEntity.viewType != 9) {
            itemView.visibility = View.GONE
            return
        }
        val array: ArrayList<Banner> = itemEntity.viewData as ArrayList<Banner>
        if (array.size > 0) {
            itemView.visibility = View.VISIBLE
            // The span count equals the banner count, so all banners sit in one row. For example,
            // 4 banners give 4 columns. The size > 0 check keeps the span count at 1 or more.
            itemView.findViewById<RecyclerView>(R.id.rvFeatureList).layoutManager = GridLayoutManager(context, array.size)
            itemView.findViewById<RecyclerView>(R.id.rvFeatureList).isNestedScrollingEnabled = false
            itemView.findViewById<RecyclerView>(R.id.rvFeatureList).adapter = FeatureAdapter(context, array)
        } else {
            itemView.visibility = View.GONE
            // If no callback has been set, the row is hidden and nothing else happens.
            homeAdapterCallBack?.refreshData()
        }
    }
}
