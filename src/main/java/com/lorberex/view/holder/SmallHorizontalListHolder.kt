/*
 * Binds a row showing recommended goods in a horizontal list, giving its RecyclerView a new layout
 * manager and RecomGoodsAdapter on each setView.
 */
package com.lorberex.view.holder

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.lorberex.R
import com.lorberex.adapter.RecomGoodsAdapter
import com.lorberex.model.GoodsRecomEntity
import com.lorberex.model.ItemEntity

class SmallHorizontalListHolder(val context: Context, itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Replaced on every setView that gets past the type check.
     */
    var adapter: RecomGoodsAdapter? = null

    fun setView(model: List<ItemEntity>, position: Int) {
        // Only an ArrayList gets past this, element types unchecked at runtime; otherwise the
        // earlier manager and adapter stay.
        val item: List<GoodsRecomEntity> = model[position].viewData as? ArrayList<GoodsRecomEntity> ?: return
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        itemView.findViewById<RecyclerView>(R.id.rvSmallGoods).layoutManager = layoutManager
        adapter = RecomGoodsAdapter(context, item)
        adapter?.let {
            itemView.findViewById<RecyclerView>(R.id.rvSmallGoods).adapter = it
        }
    }
}
