package com.lorberex.view.holder

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorberex.R
import com.lorberex.loadWithPlaceholder
import com.lorberex.model.Goods
import com.lorberex.model.ItemEntity
import com.lorberex.view.LoadProgressDialog

/**
 * Goods row (type 2): picture, name, prices, the cart controls and, for goods out of stock, the
 * arrival reminder buttons. Each list's holder sets its own click listeners.
 */
abstract class GoodsRowHolder(var context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

    var loadProgressDialog: LoadProgressDialog? = LoadProgressDialog(context, R.style.loading_dialog)
    protected var hasGoods = false
    protected var hasService = false
    private var goods: Goods? = null

    fun setHasGoodsAndHasService(hasGoods: Boolean, hasService: Boolean) {
        this.hasGoods = hasGoods
        this.hasService = hasService
    }

    fun setView(model: List<ItemEntity>, position: Int) {
        val goods = model[position].viewData as Goods
        this.goods = goods
        itemView.findViewById<ImageView>(R.id.item_iv_goods_img).loadWithPlaceholder(goods.goodsThumbnail, R.drawable.moren_picture)
        itemView.findViewById<TextView>(R.id.item_tv_goods_title).text = goods.goodsName
        itemView.findViewById<TextView>(R.id.item_tv_goods_sub_title).text = goods.goodsTips
        itemView.findViewById<TextView>(R.id.item_tv_search_recom_goods_vip_price).text = context.getString(R.string.money_symbol, goods.vipPrice.toString())
        itemView.findViewById<TextView>(R.id.item_tv_goods_origina_price).text = context.getString(R.string.money_symbol, goods.marketPrice.toString())

        // Goods out of stock get the mask and the reminder buttons instead of the cart controls.
        val outOfStock = goods.goodsQuantity <= 0
        itemView.findViewById<TextView>(R.id.item_iv_goods_img_out_stock).visibility = if (outOfStock) View.VISIBLE else View.GONE
        val addRemind = itemView.findViewById<Button>(R.id.item_bt_goods_addRemind)
        val cancelRemind = itemView.findViewById<Button>(R.id.item_bt_goods_cancleRemind)
        if (outOfStock) {
            itemView.findViewById<LinearLayout>(R.id.item_ll_goods_quantity).visibility = View.INVISIBLE
            itemView.findViewById<Button>(R.id.item_bt_goods_add_cart).visibility = View.INVISIBLE
            addRemind.visibility = if (goods.remind == 1) View.INVISIBLE else View.VISIBLE
            cancelRemind.visibility = if (goods.remind == 1) View.VISIBLE else View.INVISIBLE
        } else {
            addRemind.visibility = View.INVISIBLE
            cancelRemind.visibility = View.INVISIBLE
            showQuantity(goods.cartQuantity)
        }
        setClickListeners(goods, addRemind, cancelRemind)
    }

    /**
     * Sets the row's, the cart buttons' and the reminder buttons' listeners for goods.
     */
    protected abstract fun setClickListeners(goods: Goods, addRemind: Button, cancelRemind: Button)

    protected fun quantity(): Int = itemView.findViewById<TextView>(R.id.item_tv_goods_quantity).text.toString().toInt()

    protected fun setQuantity(quantity: Int) {
        goods?.cartQuantity = quantity
        showQuantity(quantity)
    }

    private fun showQuantity(quantity: Int) {
        itemView.findViewById<TextView>(R.id.item_tv_goods_quantity).text = quantity.toString()
        itemView.findViewById<LinearLayout>(R.id.item_ll_goods_quantity).visibility = if (quantity > 0) View.VISIBLE else View.INVISIBLE
        itemView.findViewById<Button>(R.id.item_bt_goods_add_cart).visibility = if (quantity > 0) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Hands a copy of the goods picture and where it is on screen to fly, for the fly-to-cart
     * animation; a row without a picture yet flies nothing.
     */
    protected fun flyToCart(fly: (Drawable, IntArray) -> Unit) {
        val image = itemView.findViewById<ImageView>(R.id.item_iv_goods_img)
        val location = IntArray(2)
        image.getLocationOnScreen(location)
        fly(image.drawable?.constantState?.newDrawable() ?: return, location)
    }
}
