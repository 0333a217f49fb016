/*
 * Shows each goods thumbnail of one order as a row, using the placeholder drawable given to
 * loadWithPlaceholder. A delayed click on the image runs an action built from the image, this
 * adapter and the row position. The goods list is only read here, so the adapter never changes its
 * contents.
 */
package com.lorberex.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.lorberex.R
import com.lorberex.delayClick
import com.lorberex.loadWithPlaceholder
import com.lorberex.model.Goods

/**
 * 订单列表中一个订单的商品图片（横向）；点击图片打开该订单详情。
 */
class OrderGoodsAdapter(val context: Context, val orderId: Int, val goodsList: ArrayList<Goods>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class OrderGoodsHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        OrderGoodsHolder(LayoutInflater.from(context).inflate(R.layout.item_order_goods_pic, parent, false))

    override fun getItemCount(): Int = goodsList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val image = holder.itemView.findViewById<ImageView>(R.id.item_iv_order_goods_img)
        image.loadWithPlaceholder(goodsList[position].goodsThumbnail, R.drawable.moren_picture)
        // The position is fixed when the row is bound, and a recycled row bound again gets a new
        // action with its new position.
        image.delayClick(OpenOrderDetailsAction(image, this, position))
    }
}
