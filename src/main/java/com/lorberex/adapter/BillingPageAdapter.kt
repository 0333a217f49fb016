/*
 * Shows the cart items on the billing page as rows, each with the goods image, name, quantity and
 * a subtotal of the VIP or market price times the quantity. Items marked invalid are struck
 * through and dimmed, with their buttons disabled. Each row's add and reduce buttons get listeners
 * built from the row, this adapter and its position. modifyCartNum sends the change to the server,
 * or opens login when no uid or token is stored. addGoodsToCart and reduceCartOfGoods keep three
 * counts in step: the quantity text, the item's cartNum and the app-wide
 * JiBianApplication.cartQuantity.
 */
package com.lorberex.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.orhanobut.logger.Logger
import com.google.gson.Gson
import com.lorberex.JiBianApplication
import com.lorberex.R
import com.lorberex.activity.BillingPageActivity
import com.lorberex.activity.LoginActivity
import com.lorberex.api.ApiClient
import com.lorberex.loadWithPlaceholder
import com.lorberex.model.Body
import com.lorberex.model.ModifyShoppingCartRequestBody
import com.lorberex.model.ShoppingCart
import com.lorberex.util.MemberChecker
import com.lorberex.util.PreferenceUtils
import kotlinx.android.synthetic.main.item_billing_page_goods.view.*
import java.math.BigDecimal
import java.util.ArrayList

/**
 * 用于 结算页面 中商品列表的 Adapter
 */
class BillingPageAdapter(var context: Context, var shoppingCartList: ArrayList<ShoppingCart>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class BillingPageHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView)

    // 创建商品项的 BillingPageHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * Inflating against the parent with attachToRoot false gives the row the parent's layout
         * params and leaves attaching it to RecyclerView.
         */
        val view = LayoutInflater.from(this.context).inflate(R.layout.item_billing_page_goods, parent, false)
        return BillingPageHolder(context, view)
    }

    // 返回当前 Adapter 管理的项数
    override fun getItemCount(): Int = shoppingCartList.size

    // 修改并绑定项目布局中的内容
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        //必须在itemView中的找控件
        itemView.item_orders_goods_img.loadWithPlaceholder(shoppingCartList[position].goodsInfo?.goodsThumbnail, R.drawable.moren_picture)
        // The subtotal is written even for invalid items; the invalid branch below then hides it.
        setSubtotal(itemView, position)
        // Unlike the image load above, which uses a safe call, this throws a NullPointerException
        // if goodsInfo is null.
        itemView.item_orders_goods_tv_name.text = shoppingCartList[position].goodsInfo!!.goodsName
        //先使用始终有效的购物车物品数量
        itemView.item_orders_goods_tv_quantity.text = shoppingCartList[position].cartNum.toString()

        // New listeners are made on every bind, each holding the position this row had when it was
        // bound.
        itemView.item_orders_goods_ib_add.setOnClickListener(BillingIncreaseClickListener(itemView, this, position))
        itemView.item_orders_goods_ib_reduce.setOnClickListener(BillingDecreaseClickListener(itemView, this, position))

        //购物车物品是否可用
        if (!shoppingCartList[position].isValid!!) {
            // Setting the flag outright replaces any other paint flags; the valid branch clears
            // only the strike-through bit.
            itemView.item_orders_goods_tv_name.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG

            itemView.item_orders_goods_tv_subtotal.visibility = View.GONE
            itemView.item_orders_goods_ib_add.isEnabled = false
            itemView.item_orders_goods_ib_reduce.isEnabled = false
            // A colour foreground covers the whole row, so the else branch must reset it to null
            // when the row is reused.
            itemView.item_orders_goods.foreground = ColorDrawable(ContextCompat.getColor(itemView.context, R.color.colorInvalid))
        } else {
            // A recycled row may have shown an invalid item.
            itemView.item_orders_goods_tv_name.paintFlags = itemView.item_orders_goods_tv_name.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            itemView.item_orders_goods_tv_subtotal.visibility = View.VISIBLE
            itemView.item_orders_goods_ib_add.isEnabled = true
            itemView.item_orders_goods_ib_reduce.isEnabled = true
            itemView.item_orders_goods.foreground = null
        }
    }

    /**
     * Must be set by its owner; while it is null, a quantity reaching zero removes nothing from
     * the list.
     */
    var billingPageCallBack: BillingPageActivity.BillingPageCallBack? = null

    fun modifyCartNum(view: View, modifyType: Int, goodsId: Int, cartNum: Int, position: Int) {
        //用户未登录，跳转到登录界面
        if ((PreferenceUtils[context, "uid", 0] as Int == 0) || ((PreferenceUtils[context, "token", ""]) as String).isEmpty()) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        } else {
            val requestBody = ModifyShoppingCartRequestBody(goodsId, cartNum)
            // The request has code 5002 and carries the goods id and the new cart count as JSON.
            val body = Body(context, 5002, Gson().toJson(requestBody))
            val call = ApiClient.send(body)
            // The call runs asynchronously, and modifyType, the row view and the position go to
            // BillingModifyCartCallback.
            call.enqueue(BillingModifyCartCallback(this, modifyType, view, position))
        }

    }

    fun addGoodsToCart(view: View, position: Int) {
        Logger.d("总数量+1")
        // The new value comes from the displayed text, not from cartNum, so "3" becomes "4" while
        // cartNum also gains one.
        view.item_orders_goods_tv_quantity.text = (view.item_orders_goods_tv_quantity.text.toString().toInt() + 1).toString()
        JiBianApplication.cartQuantity += 1
        shoppingCartList[position].cartNum = shoppingCartList[position].cartNum + 1
        //设置小计金额
        setSubtotal(view, position)
    }

    fun reduceCartOfGoods(view: View, position: Int) {
        view.item_orders_goods_tv_quantity.text = (view.item_orders_goods_tv_quantity.text.toString().toInt() - 1).toString()
        JiBianApplication.cartQuantity -= 1
        shoppingCartList[position].cartNum = shoppingCartList[position].cartNum - 1
        //数量为 0 时通知回调删除此商品
        if (view.item_orders_goods_tv_quantity.text.toString().toInt() <= 0) {
            billingPageCallBack?.removeGoods(position)
        } else {
            //设置小计金额
            setSubtotal(view, position)
        }

    }

    // 会员价或市场价乘以数量得到小计金额
    fun setSubtotal(view: View, position: Int) {
        // This guards only against an empty list; a position past the end still throws.
        if (shoppingCartList.isNotEmpty())
            if (MemberChecker.isVip(context)) {
                view.item_orders_goods_tv_subtotal.text = ("￥" + (shoppingCartList[position].goodsInfo!!.vipPrice.multiply(BigDecimal(shoppingCartList[position].cartNum)).toDouble()))
            } else {
                view.item_orders_goods_tv_subtotal.text = ("￥" + (shoppingCartList[position].goodsInfo!!.marketPrice.multiply(BigDecimal(shoppingCartList[position].cartNum)).toDouble()))
            }
    }
}
