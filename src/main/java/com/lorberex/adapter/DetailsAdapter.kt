/*
 * Drives the product details RecyclerView from a list of ItemEntity rows, each tagged with a
 * viewType. onCreateViewHolder maps the type to a holder and its layout, and onBindViewHolder
 * picks the branch by holder class, giving every holder the whole list and the position so it
 * takes its own data. The constants in the companion object are the types the rows carry.
 */
package com.lorberex.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorberex.R
import com.lorberex.activity.DetailsActivity
import com.lorberex.model.ItemEntity
import com.lorberex.view.holder.DetailsBannerHolder
import com.lorberex.view.holder.DetailsGoodsAttributesHolder
import com.lorberex.view.holder.DetailsGoodsInfoHolder
import com.lorberex.view.holder.DetailsPicHolder
import com.lorberex.view.holder.DetailsRecomHolder

/**
 * 商品详情页列表：每行按 viewType 选择 Details*Holder。
 */
class DetailsAdapter(val activity: DetailsActivity, val items: ArrayList<ItemEntity>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every item needs a viewType; a null one throws here.
     */
    override fun getItemViewType(position: Int): Int = items[position].viewType!!

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(activity)
        // For example, type 2 inflates item_details_goods_info into a DetailsGoodsInfoHolder.
        return when (viewType) {
            BANNER -> DetailsBannerHolder(activity, inflater.inflate(R.layout.item_details_banner, parent, false))
            GOODS_INFO -> DetailsGoodsInfoHolder(activity, inflater.inflate(R.layout.item_details_goods_info, parent, false))
            ATTRIBUTES -> DetailsGoodsAttributesHolder(activity, inflater.inflate(R.layout.item_details_goods_attributes, parent, false))
            // Any type not listed above, RECOMMEND included, reaches the else branch below; types
            // 5 and 9 both get the recommendation holder.
            PICTURE -> DetailsPicHolder(activity, inflater.inflate(R.layout.item_details_pic, parent, false))
            else -> DetailsRecomHolder(activity, inflater.inflate(R.layout.item_details_recom, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holder classes follow the types chosen above, so each row matches one branch.
        when (holder) {
            is DetailsBannerHolder -> holder.setView(items, position)
            is DetailsGoodsInfoHolder -> holder.setView(items, position)
            is DetailsGoodsAttributesHolder -> holder.setView(items, position)
            is DetailsPicHolder -> holder.setView(items, position)
            is DetailsRecomHolder -> holder.setView(items, position)
        }
    }

    /**
     * Values expected in ItemEntity.viewType; RECOMMEND is not matched by name and relies on the
     * fallback branch.
     */
    companion object {
        const val BANNER = 1
        const val GOODS_INFO = 2
        const val ATTRIBUTES = 3
        const val PICTURE = 4
        const val RECOMMEND = 5
    }
}
