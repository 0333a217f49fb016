/*
 * Adapts a list of ItemEntity rows into a RecyclerView of mixed sections, choosing a holder class
 * from each row's numeric viewType. The owner should set listeners before rows are created,
 * because they are handed to holders only at creation. The goods and service flags are pushed to
 * holders on every bind. An empty list still gives one row of type EMPTY, drawn by the inner
 * EmptyGoodsHolder. Types with no branch get a blank view.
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
import com.lorberex.view.holder.ClassGoodsHolder
import com.lorberex.view.holder.HomeAdHolder
import com.lorberex.view.holder.HomeBannerHolder
import com.lorberex.view.holder.HomeFeatureHolder
import com.lorberex.view.holder.WantGoodsHolder

class ClassGoodsAdapter(var context: Context, var homeList: List<ItemEntity>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both flags start false until setHasGoodsAndHasService is called, and they are passed to each
     * ClassGoodsHolder when it is bound.
     */
    private var hasGoods: Boolean = false
    private var hasService: Boolean = false

    var cartHomeListener: ClassGoodsHolder.HomeListener? = null
    var cartCategoryListener: ClassGoodsHolder.CategoryListener? = null
    var smallSmallCategoryListener: CategoryTabHolder.SmallCategoryListener? = null

    fun setHomeListener(homeListener: ClassGoodsHolder.HomeListener) {
        this.cartHomeListener = homeListener
    }

    fun setCategoryListener(categoryListener: ClassGoodsHolder.CategoryListener) {
        this.cartCategoryListener = categoryListener
    }

    fun setSmallCategoryListener(smallCategoryListener: CategoryTabHolder.SmallCategoryListener) {
        this.smallSmallCategoryListener = smallCategoryListener
    }

    /**
     * New values reach only rows bound after this call. Rows already on screen keep the old values
     * until they are rebound.
     */
    fun setHasGoodsAndHasService(hasGoods: Boolean, hasService: Boolean) {
        this.hasGoods = hasGoods
        this.hasService = hasService
    }

    /**
     * With an empty list, the single placeholder position reports EMPTY. Otherwise the row's
     * viewType must be non-null or this throws.
     */
    override fun getItemViewType(position: Int): Int {
        return if (homeList.isEmpty()) EMPTY else homeList[position].viewType!!
    }

    /**
     * Each type maps to a layout and holder; for example, a row with viewType 2 gets
     * layout_class_goods inside a ClassGoodsHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            1 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_banner, parent, false)
                viewHolder = HomeBannerHolder(context, view)
            }
            3 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_category, parent, false)
                viewHolder = CategoryHolder(context, view)
            }
            2 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_class_goods, parent, false)
                viewHolder = ClassGoodsHolder(context, view)
                // A holder gets at most one listener. The home listener wins when both are set,
                // and the category listener is used only when the home one is null.
                if (cartHomeListener != null) {
                    viewHolder.setHomeListener(cartHomeListener!!)
                } else if (cartCategoryListener != null) {
                    viewHolder.setCategoryListener(cartCategoryListener!!)
                }
            }
            8 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_small_category, parent, false)
                viewHolder = CategoryTabHolder(context, view)
                // A holder created before this listener is set never receives it, because binding
                // does not pass it again.
                if (smallSmallCategoryListener != null)
                    viewHolder.setSmallCategoryListener(smallSmallCategoryListener!!)
            }
            4 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_arrival_reminder, parent, false)
                viewHolder = ArrivalReminderHolder(context, view)
            }
            7 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_ad, parent, false)
                viewHolder = HomeAdHolder(context, view)
            }
            6 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_no_more, parent, false)
                viewHolder = WantGoodsHolder(context, view)
            }
            EMPTY -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_empty, parent, false)
                viewHolder = EmptyGoodsHolder(context, view)
            }
            9 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_home_feature, parent, false)
                viewHolder = HomeFeatureHolder(context, view)
            }
            else -> viewHolder = object : RecyclerView.ViewHolder(View(context)) {}
        }
        return viewHolder
    }

    /**
     * Returns 1 for an empty list so the EMPTY placeholder row is still displayed.
     */
    override fun getItemCount(): Int {
        return if (homeList.isEmpty()) 1 else homeList.size
    }

    /**
     * Each holder reads its own row from the whole list by position. EmptyGoodsHolder,
     * HomeFeatureHolder and the blank fallback get nothing bound here.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is HomeBannerHolder) {
            viewHolder.setView(homeList, position)
        } else if (viewHolder is CategoryHolder) {
            viewHolder.setView(homeList, position)
        } else if (viewHolder is ClassGoodsHolder) {
            // The flags are set before setView runs.
            viewHolder.setHasGoodsAndHasService(hasGoods, hasService)
            viewHolder.setView(homeList, position)
        } else if (viewHolder is ArrivalReminderHolder) {
            viewHolder.setView(homeList, position)
        } else if (viewHolder is HomeAdHolder) {
            viewHolder.setView(homeList, position)
        } else if (viewHolder is WantGoodsHolder) {
            viewHolder.setView(homeList, position)
        } else if (viewHolder is CategoryTabHolder) {
            viewHolder.setView(homeList, position)
        }
    }

    /**
     * Placeholder row for an empty list. It sets up its layout and text once at creation and needs
     * no binding.
     */
    inner class EmptyGoodsHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // The cast relies on the view having been inflated against the RecyclerView parent,
            // which gives it RecyclerView.LayoutParams.
            val layoutParams: RecyclerView.LayoutParams = itemView.layoutParams as RecyclerView.LayoutParams
            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT
            // An 80dp top margin, converted to pixels for the screen density, pushes the hint down
            // from the top of the list.
            layoutParams.setMargins(0, DensityUtil.dp2px(context, 80f), 0, 0)

            val tvHint: TextView = itemView.findViewById<TextView>(R.id.empty_tv_hint)

            tvHint.text = "暂无商品，进入其他分类看看吧！"
        }
    }

}
