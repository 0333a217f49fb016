/*
 * Binds the recommended-goods row on the goods details screen. setView reads the goods list from
 * the row's ItemEntity and hides the row when the list is empty. Otherwise it gives the inner
 * RecyclerView a horizontal LinearLayoutManager and a new RecomGoodsAdapter, then scrolls to the
 * spot held in loaction.
 */
package com.lorberex.view.holder

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.lorberex.R
import com.lorberex.adapter.RecomGoodsAdapter
import com.lorberex.model.Goods
import com.lorberex.model.ItemEntity

/**
 * 商品详情推荐商品
 */
class DetailsRecomHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
    var adapter: RecomGoodsAdapter? = null

    //定义数组来记录recyclerview当前的位置
    var loaction = intArrayOf(0, 0)

    fun setView(model: List<ItemEntity>, position: Int) {
        //商品列表数据
        val goodsList = model[position].viewData as List<Goods>

        // Visibility is set on both paths because a reused holder may still be GONE from an
        // earlier empty list.
        if (goodsList.isEmpty()) {
            itemView.visibility = View.GONE
            return
        }
        itemView.visibility = View.VISIBLE

        // 商品列表
        val hHeaderMenuLayoutMange = LinearLayoutManager(context)
        hHeaderMenuLayoutMange.orientation = LinearLayoutManager.HORIZONTAL
        itemView.findViewById<RecyclerView>(R.id.item_details_rv_recommend_list).layoutManager = hHeaderMenuLayoutMange

        adapter = RecomGoodsAdapter(context, goodsList)
        itemView.findViewById<RecyclerView>(R.id.item_details_rv_recommend_list).adapter = adapter

        (itemView.findViewById<RecyclerView>(R.id.item_details_rv_recommend_list).layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(loaction[1], loaction[0])
    }
}
