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
import com.lorberex.constants.REDUCE_CART_NUM_TYPE
import com.lorberex.model.Body
import com.lorberex.model.Goods
import com.lorberex.model.ModifyShoppingCartRequestBody
import com.lorberex.util.LocationUtils

/**
 * Goods row (type 2) of the home feed and of the category page: picture, name, prices, the cart
 * controls (5002) and, for goods out of stock, the arrival reminder buttons (2012 / 2013).
 */
class HomeGoodsHolder(context: Context, itemView: View) : GoodsRowHolder(context, itemView) {

    private var homeListener: HomeListener? = null
    private var categoryListener: CategoryListener? = null

    fun setHomeListener(homeListener: HomeListener) {
        this.homeListener = homeListener
    }

    fun setCategoryListener(categoryListener: CategoryListener) {
        this.categoryListener = categoryListener
    }

    override fun setClickListeners(goods: Goods, addRemind: Button, cancelRemind: Button) {
        itemView.setOnClickListener(HomeGoodsDetailClickListener(this, goods))
        itemView.findViewById<Button>(R.id.item_bt_goods_add_cart).setOnClickListener(HomeGoodsAddClickListener(this, goods))
        itemView.findViewById<ImageButton>(R.id.item_ib_goods_add).setOnClickListener(HomeGoodsIncreaseClickListener(this, goods))
        itemView.findViewById<ImageButton>(R.id.item_ib_goods_reduce).setOnClickListener(HomeGoodsDecreaseClickListener(this, goods))
        addRemind.setOnClickListener(HomeGoodsAddRemindClickListener(this, goods))
        cancelRemind.setOnClickListener(HomeGoodsCancelRemindClickListener(this, goods))
    }

    /**
     * The stock of the located service point limits the quantity only where it serves.
     */
    fun isNearbyStock(): Boolean = hasService

    /**
     * Sets the goods' cart quantity to num on the server (5002); type 0 is the first add, 1 an
     * increase, -1 a decrease. Adding needs a location that a service point serves.
     */
    fun updateGoodsQuantity(type: Int, goods: Goods, num: Int) {
        if (!LocationUtils.isLoggedIn(context)) {
            context.startActivity(Intent(context, LoginActivity::class.java))
            return
        }
        if (type != REDUCE_CART_NUM_TYPE) {
            // The home tab's HomeListenerAdapter binds the two names the other way round from
            // CategoryCartListener: its showApplyServiceDialog asks for the location permission
            // and its showLocationDialog opens the service provider dialog.
            if (!LocationUtils.hasLocation(context)) {
                homeListener?.showApplyServiceDialog()
                categoryListener?.showLocationDialog()
                return
            }
            if (!hasGoods || !hasService) {
                homeListener?.showLocationDialog()
                categoryListener?.showApplyServiceDialog()
                return
            }
        }
        loadProgressDialog?.show()
        ApiClient.request(Body(context, 5002, Gson().toJson(ModifyShoppingCartRequestBody(goods.goodsId, num))))
                .enqueue(HomeGoodsModifyCartNumCallback(this, type, goods))
    }

    fun increase() {
        setQuantity(quantity() + 1)
        addCartTabNumber()
    }

    /**
     * The first unit is in the cart: the add button gives way to the quantity controls showing 1.
     */
    fun addFirstUnit() {
        setQuantity(1)
        addCartTabNumber()
    }

    fun decrease() {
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
     * Home feed host (HomeFragment): cart tab badge, fly-to-cart animation and the location and
     * apply dialogs.
     */
    interface HomeListener {
        fun addCartTabNumber()
        fun reduceCartTabNumber()
        fun startAnimation(drawable: Drawable, start_location: IntArray)
        fun showApplyServiceDialog()
        fun showLocationDialog()
    }

    /**
     * Category page host (CategoryActivity): toolbar cart badge and the location and apply dialogs.
     */
    interface CategoryListener {
        fun showLocationDialog()
        fun showApplyServiceDialog()
        fun reduceCartTabNumber()
        fun addCartTabNumber()
    }
}
