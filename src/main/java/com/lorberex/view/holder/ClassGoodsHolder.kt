package com.lorberex.view.holder

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.lorberex.R
import com.lorberex.activity.LoginActivity
import com.lorberex.api.ApiClient
import com.lorberex.load2
import com.lorberex.model.Body
import com.lorberex.model.Goods
import com.lorberex.model.ItemEntity
import com.lorberex.model.ModifyShoppingCartRequestBody
import com.lorberex.util.LocationUtils
import com.lorberex.view.LoadProgressDialog

/**
 * Goods row (type 2) of a category's goods list in the class tab: picture, name, prices, the cart
 * controls (5002) and, for goods out of stock, the arrival reminder buttons (2012 / 2013).
 */
class ClassGoodsHolder(var context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

    var loadProgressDialog: LoadProgressDialog? = LoadProgressDialog(context, R.style.loading_dialog)
    private var homeListener: HomeListener? = null
    private var categoryListener: CategoryListener? = null
    private var hasGoods = false
    private var hasService = false
    private var goods: Goods? = null

    fun setHomeListener(homeListener: HomeListener) {
        this.homeListener = homeListener
    }

    fun setCategoryListener(categoryListener: CategoryListener) {
        this.categoryListener = categoryListener
    }

    fun setHasGoodsAndHasService(hasGoods: Boolean, hasService: Boolean) {
        this.hasGoods = hasGoods
        this.hasService = hasService
    }

    fun setView(model: List<ItemEntity>, position: Int) {
        val goods = model[position].viewData as Goods
        this.goods = goods
        itemView.findViewById<ImageView>(R.id.item_iv_goods_img).load2(goods.goodsThumbnail, R.drawable.moren_picture)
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

        itemView.setOnClickListener(GoodsDetailsClickListener(this, goods))
        itemView.findViewById<Button>(R.id.item_bt_goods_add_cart).setOnClickListener(GoodsAddClickListener(this, goods))
        itemView.findViewById<ImageButton>(R.id.item_ib_goods_add).setOnClickListener(GoodsIncrementClickListener(this, goods))
        itemView.findViewById<ImageButton>(R.id.item_ib_goods_reduce).setOnClickListener(DecreaseQuantityClickListener(this, goods))
        addRemind.setOnClickListener(AddRemindClickListener2(this, goods))
        cancelRemind.setOnClickListener(CancelRemindClickListener(this, goods))
    }

    /**
     * Goods can be ordered here when the located service point serves and has goods.
     */
    fun isOrderable(): Boolean = hasGoods && hasService

    /**
     * Adds to the cart (type 0 the first unit, 1 one more): needs a location that a service point
     * serves, then sets the quantity to num.
     */
    fun changeGoodsCount(type: Int, goods: Goods, num: Int) {
        if (!LocationUtils.hasLocation(context)) {
            homeListener?.showLocationDialog()
            categoryListener?.showLocationDialog()
            return
        }
        if (!isOrderable()) {
            homeListener?.showApplyServiceDialog()
            categoryListener?.showApplyServiceDialog()
            return
        }
        modifyCartNum(type, goods, num)
    }

    /**
     * Sets the goods' cart quantity to num on the server (5002); the reply changes the row by type.
     */
    fun modifyCartNum(type: Int, goods: Goods, num: Int) {
        if (!LocationUtils.isLoggedIn(context)) {
            context.startActivity(Intent(context, LoginActivity::class.java))
            return
        }
        loadProgressDialog?.show()
        ApiClient.request(Body(context, 5002, Gson().toJson(ModifyShoppingCartRequestBody(goods.goodsId, num))))
                .enqueue(ModifyCartNumCallback2(this, type, goods))
    }

    fun increaseQuantity() {
        setQuantity(quantity() + 1)
        addCartTabNumber()
    }

    /**
     * The first unit is in the cart (type 0): the add button is removed from view and the quantity
     * controls show 1.
     */
    fun removeGoods() {
        setQuantity(1)
        addCartTabNumber()
    }

    fun decreaseQuantity() {
        setQuantity(quantity() - 1)
        homeListener?.reduceCartTabNumber()
        categoryListener?.reduceCartTabNumber()
    }

    private fun addCartTabNumber() {
        homeListener?.addCartTabNumber()
        categoryListener?.addCartTabNumber()
        // The goods picture flies to the cart tab from where it is on screen.
        val image = itemView.findViewById<ImageView>(R.id.item_iv_goods_img)
        val location = IntArray(2)
        image.getLocationOnScreen(location)
        val drawable = image.drawable?.constantState?.newDrawable() ?: return
        homeListener?.startAnimation(drawable, location)
    }

    private fun quantity(): Int = itemView.findViewById<TextView>(R.id.item_tv_goods_quantity).text.toString().toInt()

    private fun setQuantity(quantity: Int) {
        goods?.cartQuantity = quantity
        showQuantity(quantity)
    }

    private fun showQuantity(quantity: Int) {
        itemView.findViewById<TextView>(R.id.item_tv_goods_quantity).text = quantity.toString()
        itemView.findViewById<LinearLayout>(R.id.item_ll_goods_quantity).visibility = if (quantity > 0) View.VISIBLE else View.INVISIBLE
        itemView.findViewById<Button>(R.id.item_bt_goods_add_cart).visibility = if (quantity > 0) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Host in the main screen (GoodsListFragment): cart tab badge, fly-to-cart animation and the
     * location and apply dialogs.
     */
    interface HomeListener {
        fun showLocationDialog()
        fun showApplyServiceDialog()
        fun addCartTabNumber()
        fun reduceCartTabNumber()
        fun startAnimation(drawable: Drawable, start_location: IntArray)
    }

    /**
     * Host without the main screen's cart tab: its own cart badge and the location and apply
     * dialogs.
     */
    interface CategoryListener {
        fun showLocationDialog()
        fun showApplyServiceDialog()
        fun reduceCartTabNumber()
        fun addCartTabNumber()
    }
}
