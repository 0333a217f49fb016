/*
 * Binds each Goods in the list into an order goods row with thumbnail, name, quantity and
 * subtotal. The holder keeps no view references, so each bind looks the views up on the row again.
 */
package com.lorberex.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lorberex.R
import com.lorberex.loadWithPlaceholder
import com.lorberex.model.Goods

/**
 * The goods lines of an order's details: picture, name, quantity and subtotal.
 */
class GoodsListAdapter(private val context: Context, private val goodsList: ArrayList<Goods>) : RecyclerView.Adapter<GoodsListAdapter.GoodsHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsHolder =
            GoodsHolder(LayoutInflater.from(context).inflate(R.layout.item_order_goods, parent, false))

    override fun getItemCount(): Int = goodsList.size

    override fun onBindViewHolder(holder: GoodsHolder, position: Int) {
        val goods = goodsList[position]
        // Shows moren_picture when the thumbnail is not loaded.
        holder.itemView.findViewById<ImageView>(R.id.item_order_goods_iv_img).loadWithPlaceholder(goods.goodsThumbnail, R.drawable.moren_picture)
        holder.itemView.findViewById<TextView>(R.id.item_order_goods_tv_name).text = goods.goodsName
        // Prefixed with x; a quantity of 3 shows as x3.
        holder.itemView.findViewById<TextView>(R.id.item_order_goods_tv_quantity).text = "x" + goods.goodsQuantity
        // A null subtotal passes an empty string into the money_symbol format, so no amount shows
        // beside the symbol.
        holder.itemView.findViewById<TextView>(R.id.item_order_goods_tv_price).text = context.getString(R.string.money_symbol, goods.subTotal?.toString() ?: "")
    }

    class GoodsHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
