/*
 * Binds recommended goods in one of three layouts, chosen by the host context rather than the
 * item, so every row of one adapter shares a view type. Binding sets the image, name and VIP price
 * and attaches the click listeners for that type. showQuantity then sets the count and decides
 * which of the add, -/+ and remind controls show. Cart changes go through modifyCartNum, which
 * needs a login, shows the shared dialog and enqueues a CartUpdateCallback carrying the type, row
 * view and position. changeCount applies each confirmed change locally.
 */
package com.lorberex.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.lorberex.JiBianApplication
import com.lorberex.R
import com.lorberex.activity.DetailsActivity
import com.lorberex.activity.LoginActivity
import com.lorberex.activity.SearchActivity
import com.lorberex.api.ApiClient
import com.lorberex.loadWithPlaceholder
import com.lorberex.model.Body
import com.lorberex.model.Goods
import com.lorberex.model.ModifyShoppingCartRequestBody
import com.lorberex.util.MemberChecker
import com.lorberex.view.LoadProgressDialog

/**
 * 推荐商品列表，三种宿主三种条目：
 * 商品详情页的横向卡片 (item_tv_details_recom_goods_quantity)，搜索页的商品行 (item_tv_goods_quantity，
 * 售罄商品可设到货提醒)，首页横向小卡片 (tvSmallGoodsCartQuantity)。
 * 加减购物车都发 5002，结果由 CartUpdateCallback 回到 onAdd/onIncrement/onDecrement。
 */
class RecomGoodsAdapter(val context: Context, val goodsList: List<Goods>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One dialog per adapter. modifyCartNum and the remind listeners show it before a request, and
     * the remind callbacks dismiss it. It is a nullable var, so every use goes through ?.
     */
    var loadProgressDialog: LoadProgressDialog? = LoadProgressDialog(context, R.style.loading_dialog)

    /**
     * Exposes the enclosing adapter, so code that holds only the holder can reach it.
     */
    inner class HomeGoodsRecomHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter: RecomGoodsAdapter
            get() = this@RecomGoodsAdapter
    }

    /**
     * Ignores position because the type depends only on the host, so one list never mixes layouts.
     * For example, in a SearchActivity every row is SEARCH (2) and inflates item_recom_goods.
     */
    override fun getItemViewType(position: Int): Int = when (context) {
        is DetailsActivity -> DETAILS
        is SearchActivity -> SEARCH
        else -> SMALL
    }

    override fun getItemCount(): Int = goodsList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = when (viewType) {
            DETAILS -> R.layout.item_recom_goods_details
            SEARCH -> R.layout.item_recom_goods
            else -> R.layout.item_recom_goods_small
        }
        return HomeGoodsRecomHolder(LayoutInflater.from(context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val goods = goodsList[position]
        val itemView = holder.itemView
        itemView.findViewById<ImageView>(R.id.item_iv_recom_goods_img).loadWithPlaceholder(goods.goodsThumbnail, R.drawable.moren_picture)
        itemView.findViewById<TextView>(R.id.item_tv_recom_goods_name).text = goods.goodsName
        itemView.findViewById<TextView>(R.id.item_tv_recom_goods_vip_price).text =
                context.getString(R.string.money_symbol, goods.vipPrice.toString())
        // This is the same type the holder was created with, because the type does not vary by
        // position.
        val viewType = getItemViewType(position)
        when (viewType) {
            // Each listener is created again on bind, which fixes its position to the row's
            // current index.
            DETAILS -> {
                itemView.setOnClickListener(RecomDetailsClickListener(itemView, this, position, holder, 8))
                itemView.findViewById<View>(R.id.item_ib_recom_goods_add).setOnClickListener(RecomAddClickListener(this, position, holder, viewType))
                itemView.findViewById<View>(R.id.item_ib_recom_goods_increase).setOnClickListener(RecomIncreaseClickListener(itemView, this, position, holder, viewType))
                itemView.findViewById<View>(R.id.item_ib_recom_goods_reduce).setOnClickListener(RecomDecreaseClickListener(this, position, holder, viewType))
            }
            // Search rows get both cart and remind listeners. showQuantity later decides which of
            // those buttons are visible.
            SEARCH -> {
                itemView.setOnClickListener(SearchGoodsDetailsListener(itemView, this, position, holder))
                itemView.findViewById<TextView>(R.id.item_tv_recom_goods_tips).text = goods.goodsTips
                itemView.findViewById<TextView>(R.id.item_tv_recom_goods_market_price).text =
                        context.getString(R.string.money_symbol, goods.marketPrice.toString())
                itemView.findViewById<View>(R.id.item_ib_recom_goods_add).setOnClickListener(GoodsCartClickListener(this, position, holder))
                itemView.findViewById<View>(R.id.item_ib_recom_goods_increase).setOnClickListener(StockCheckIncrementListener(itemView, this, position, holder))
                itemView.findViewById<View>(R.id.item_ib_recom_goods_reduce).setOnClickListener(CartDecrementListener(this, position, holder))
                itemView.findViewById<Button>(R.id.item_bt_goods_addRemind).setOnClickListener(RecomAddRemindClickListener(itemView, this, position, holder))
                itemView.findViewById<Button>(R.id.item_bt_goods_cancleRemind).setOnClickListener(RecomCancelRemindClickListener(itemView, this, position, holder))
            }
            else -> {
                // 小卡片只有一个购物车按钮：第一次加入，之后每次加一
                if (goods.cartQuantity == 0) {
                    itemView.findViewById<View>(R.id.item_ib_recom_goods_add).setOnClickListener(GoodsCartClickListener(this, position, holder))
                } else {
                    // The cast holds because onCreateViewHolder only ever creates
                    // HomeGoodsRecomHolder.
                    itemView.findViewById<View>(R.id.item_ib_recom_goods_add).setOnClickListener(CartIncrementListener(itemView, holder as HomeGoodsRecomHolder, goods, position))
                }
            }
        }
        showQuantity(itemView, position)
    }

    /**
     * Shows the goods' cart count in the row's quantity view, with the controls that fit it: the
     * add button at 0, -/+ otherwise; sold-out search rows show the reminder buttons instead.
     */
    private fun showQuantity(itemView: View, position: Int) {
        val goods = goodsList[position]
        val quantityView = itemView.findViewById<TextView>(quantityViewId())
        quantityView.text = goods.cartQuantity.toString()
        when (context) {
            is DetailsActivity, is SearchActivity -> {
                // Only search rows can be sold out. A details row with goodsQuantity 0 still shows
                // add or -/+.
                val soldOut = context is SearchActivity && goods.goodsQuantity == 0
                val inCart = goods.cartQuantity > 0
                // When not sold out, exactly one of add and the -/+ group shows. For example,
                // cartQuantity 0 shows add and 2 shows the group, while a sold-out search row
                // hides both.
                itemView.findViewById<View>(R.id.item_ib_recom_goods_add).visibility =
                        if (!soldOut && !inCart) View.VISIBLE else View.GONE
                itemView.findViewById<View>(R.id.item_ll_recom_goods_quantity).visibility =
                        if (!soldOut && inCart) View.VISIBLE else View.GONE
                if (context is SearchActivity) {
                    // remind 1 means a reminder is set, and any other value offers the add-remind
                    // button. A sold-out search row therefore shows exactly one of the two remind
                    // buttons.
                    itemView.findViewById<Button>(R.id.item_bt_goods_addRemind).visibility =
                            if (soldOut && goods.remind != 1) View.VISIBLE else View.GONE
                    itemView.findViewById<Button>(R.id.item_bt_goods_cancleRemind).visibility =
                            if (soldOut && goods.remind == 1) View.VISIBLE else View.GONE
                }
            }
            else -> quantityView.visibility = if (goods.cartQuantity > 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Must match the layout picked in onCreateViewHolder, because both switch on the same context
     * checks.
     */
    private fun quantityViewId(): Int = when (context) {
        is DetailsActivity -> R.id.item_tv_details_recom_goods_quantity
        is SearchActivity -> R.id.item_tv_goods_quantity
        else -> R.id.tvSmallGoodsCartQuantity
    }

    /**
     * 修改购物车数量 (5002)。type: 0 加入, 1 加一, -1 减一；num 是新的数量。
     * Without a login the login screen opens and nothing is sent.
     */
    fun modifyCartNum(position: Int, type: Int, goodsId: Int, num: Int, itemView: View) {
        // Returns before the dialog shows, so a guest never sees it.
        if (!MemberChecker.isLoggedIn(context)) {
            context.startActivity(Intent(context, LoginActivity::class.java))
            return
        }
        loadProgressDialog?.show()
        // The body carries only goodsId and num. type, itemView and position stay on the device
        // and go to the callback for the local update.
        val body = Body(context, 5002, Gson().toJson(ModifyShoppingCartRequestBody(goodsId, num)))
        ApiClient.request(body).enqueue(CartUpdateCallback(this, type, itemView, position))
    }

    /**
     * The same change, as the details page's rows call it.
     */
    fun updateQuantity(position: Int, type: Int, goodsId: Int, num: Int, itemView: View) {
        // Delegates unchanged, so both names behave alike, login check included.
        modifyCartNum(position, type, goodsId, num, itemView)
    }

    // 服务器确认后更新本地数量：该商品的数量和购物车总数
    fun onAdd(itemView: View, position: Int) {
        // Add and increment both apply +1 locally; only decrement differs.
        changeCount(itemView, position, 1)
    }

    fun onIncrement(itemView: View, position: Int) {
        changeCount(itemView, position, 1)
    }

    fun onDecrement(itemView: View, position: Int) {
        changeCount(itemView, position, -1)
    }

    private fun changeCount(itemView: View, position: Int, change: Int) {
        // The goods' count and the app-wide cart count move by the same amount. For example,
        // cartQuantity 1 with change -1 becomes 0, and showQuantity then brings the add button
        // back.
        goodsList[position].cartQuantity += change
        JiBianApplication.cartQuantity += change
        showQuantity(itemView, position)
        // A small card chooses its single button's listener by count only in onBindViewHolder, so
        // a re-bind is needed to swap it. Details and search rows need only the visibility already
        // set.
        if (context !is DetailsActivity && context !is SearchActivity) {
            // 小卡片的按钮随数量切换
            notifyItemChanged(position)
        }
    }

    /**
     * The values only need to differ from each other. getItemViewType returns them, and
     * onCreateViewHolder and onBindViewHolder switch on them.
     */
    companion object {
        const val DETAILS = 1
        const val SEARCH = 2
        const val SMALL = 3
    }
}
