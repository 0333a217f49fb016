/*
 * Feeds a RecyclerView of mixed home-page rows: each ItemEntity's viewType picks a holder class
 * and layout, and binding hands the holder the whole list plus its position. Listeners and the
 * goods/service flags are kept on the adapter and pushed into holders, listeners once at creation
 * and flags on every bind. An empty list still shows one placeholder row.
 */
package com.lorberex.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorberex.R
import com.lorberex.constants.EMPTY
import com.lorberex.model.ItemEntity
import com.lorberex.util.DensityUtil
import com.lorberex.view.holder.ArrivalReminderHolder
import com.lorberex.view.holder.CategoryHolder
import com.lorberex.view.holder.CategoryTabHolder
import com.lorberex.view.holder.HomeAdHolder
import com.lorberex.view.holder.HomeBannerHolder
import com.lorberex.view.holder.HomeFeatureHolder
import com.lorberex.view.holder.HomeGoodsHolder
import com.lorberex.view.holder.SmallHorizontalListHolder
import com.lorberex.view.holder.TitleHolder
import com.lorberex.view.holder.WantGoodsHolder

class HomeAdapter(var context: Context, var homeList: MutableList<ItemEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var cartHomeListener: HomeGoodsHolder.HomeListener? = null
    var cartCategoryListener: HomeGoodsHolder.CategoryListener? = null
    var smallSmallCategoryListener: CategoryTabHolder.SmallCategoryListener? = null
    /**
     * Both flags start false and reach goods rows only when those rows are bound.
     */
    private var hasGoods: Boolean = false
    private var hasService: Boolean = false

    override fun getItemViewType(position: Int): Int {
        // -1 marks the empty-list placeholder row
        if (homeList.isEmpty()) return EMPTY
        // Throws if an entry's viewType is null. Types with no branch in onCreateViewHolder go to
        // the else branch, a blank row.
        return homeList[position].viewType!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            1 -> return HomeBannerHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_banner, parent, false))
            2 -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.layout_home_goods, parent, false)
                val holder = HomeGoodsHolder(context, itemView)
                // A home listener wins over a category listener, so a goods row never gets both.
                // Listeners are read only here, so one set after a holder exists never reaches
                // that holder, even when it is recycled.
                if (cartHomeListener != null) {
                    holder.setHomeListener(cartHomeListener!!)
                } else if (cartCategoryListener != null) {
                    holder.setCategoryListener(cartCategoryListener!!)
                }
                return holder
            }
            3 -> return CategoryHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_category, parent, false))
            4 -> return ArrivalReminderHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_arrival_reminder, parent, false))
            6 -> return WantGoodsHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_no_more, parent, false))
            7 -> return HomeAdHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_ad, parent, false))
            8 -> {
                val holder = CategoryTabHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_small_category, parent, false))
                // Without a small-category listener the tab row is still created, with no listener
                // attached.
                smallSmallCategoryListener?.let {
                    holder.setSmallCategoryListener(it)
                }
                return holder
            }
            9 -> return HomeFeatureHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_home_feature, parent, false))
            35 -> return SmallHorizontalListHolder(context, LayoutInflater.from(context).inflate(R.layout.item_horizontal_small_goods_list, parent, false))
            36 -> return TitleHolder(context, LayoutInflater.from(context).inflate(R.layout.item_title, parent, false))
            EMPTY -> return EmptyGoodsHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_empty, parent, false))
            else -> return object : RecyclerView.ViewHolder(View(context)) {}
        }

    }

    /**
     * An empty list reports one row: getItemViewType gives EMPTY for position 0, an
     * EmptyGoodsHolder is built, and onBindViewHolder has no branch for it, so homeList is never
     * indexed.
     */
    override fun getItemCount(): Int {
        if (homeList.isEmpty()) return 1
        return homeList.size
    }

    /**
     * Dispatch is by holder class, not view type; EmptyGoodsHolder and the blank fallback holder
     * match no branch and stay as created.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is HomeBannerHolder -> viewHolder.setView(homeList, position)
            is HomeFeatureHolder -> viewHolder.setView(homeList[position])
            is CategoryHolder -> viewHolder.setView(homeList, position)
            is HomeGoodsHolder -> {
                // Flags are pushed on each bind, so a new setHasGoodsAndHasService value shows on
                // a goods row only once that row is bound again.
                viewHolder.setHasGoodsAndHasService(hasService, hasGoods)
                viewHolder.setView(homeList, position)
            }
            is ArrivalReminderHolder -> viewHolder.setView(homeList, position)
            is HomeAdHolder -> viewHolder.setView(homeList, position)
            is WantGoodsHolder -> viewHolder.setView(homeList, position)
            is CategoryTabHolder -> viewHolder.setView(homeList, position)
            is TitleHolder -> viewHolder.setView(homeList, position)
            is SmallHorizontalListHolder -> viewHolder.setView(homeList, position)
        }
    }

    /**
     * As an inner class each instance keeps a reference to the adapter; its own context property
     * shadows the adapter's.
     */
    inner class EmptyGoodsHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // The cast relies on onCreateViewHolder inflating with the parent, which gives the
            // root RecyclerView layout params; without them this would throw.
            val mParam = itemView.layoutParams as RecyclerView.LayoutParams
            mParam.width = ViewGroup.LayoutParams.MATCH_PARENT
            mParam.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Only the top margin is set, 80 dp converted to pixels for the screen density,
            // pushing the fixed hint text down.
            mParam.setMargins(0, DensityUtil.dp2px(context, 80.0f), 0, 0)
            val hintTV = itemView.findViewById<TextView>(R.id.empty_tv_hint)
            hintTV.text = "暂无商品，进入其他分类看看吧！"
        }
    }

    /**
     * These setters write the same public fields callers can assign directly; all three must be
     * set before rows are created to take effect.
     */
    fun setHomeListener(homeListener: HomeGoodsHolder.HomeListener) {
        this.cartHomeListener = homeListener
    }

    fun setCategoryListener(categoryListener: HomeGoodsHolder.CategoryListener) {
        this.cartCategoryListener = categoryListener
    }

    fun setSmallCategoryListener(smallCategoryListener: CategoryTabHolder.SmallCategoryListener) {
        this.smallSmallCategoryListener = smallCategoryListener
    }

    /**
     * Stores the flags for later binds only; it refreshes no row itself.
     */
    fun setHasGoodsAndHasService(hasService: Boolean, hasGoods: Boolean) {
        this.hasService = hasService
        this.hasGoods = hasGoods
    }
}
