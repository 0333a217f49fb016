package com.lorberex.view.holder

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import com.google.gson.Gson
import com.lorberex.R
import com.lorberex.activity.LoginActivity
import com.lorberex.api.ApiClient
import com.lorberex.model.Body
import com.lorberex.model.Goods
import com.lorberex.model.ModifyShoppingCartRequestBody
import com.lorberex.util.LocationUtils

/**
 * Goods row (type 2) of a category's goods list in the class tab: picture, name, prices, the cart
 * controls (5002) and, for goods out of stock, the arrival reminder buttons (2012 / 2013).
 */
class ClassGoodsHolder(context: Context, itemView: View) : GoodsRowHolder(context, itemView) {

    private var homeListener: HomeListener? = null
    private var categoryListener: CategoryListener? = null

    fun setHomeListener(homeListener: HomeListener) {
        this.homeListener = homeListener
    }

    fun setCategoryListener(categoryListener: CategoryListener) {
        this.categoryListener = categoryListener
    }

    override fun setClickListeners(goods: Goods, addRemind: Button, cancelRemind: Button) {
        itemView.setOnClickListener(ClassGoodsDetailClickListener(this, goods))
        itemView.findViewById<Button>(R.id.item_bt_goods_add_cart).setOnClickListener(ClassGoodsAddClickListener(this, goods))
        itemView.findViewById<ImageButton>(R.id.item_ib_goods_add).setOnClickListener(ClassGoodsIncreaseClickListener(this, goods))
        itemView.findViewById<ImageButton>(R.id.item_ib_goods_reduce).setOnClickListener(ClassGoodsDecreaseClickListener(this, goods))
        addRemind.setOnClickListener(ClassGoodsAddRemindClickListener(this, goods))
        cancelRemind.setOnClickListener(ClassGoodsCancelRemindClickListener(this, goods))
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
                .enqueue(ClassGoodsModifyCartNumCallback(this, type, goods))
    }

    fun increaseQuantity() {
        setQuantity(quantity() + 1)
        addCartTabNumber()
    }

    /**
     * The first unit is in the cart (type 0): the add button is removed from view and the quantity
     * controls show 1.
     */
    fun addFirstUnit() {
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
        flyToCart { drawable, location -> homeListener?.startAnimation(drawable, location) }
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
