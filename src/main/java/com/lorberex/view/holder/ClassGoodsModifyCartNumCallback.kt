/*
 * Applies the server's reply to a cart-quantity change for one goods row. Either outcome hides the
 * progress dialog, and a failure just shows a toast. A response is parsed by ResponseHandler for a
 * MainActivity or CategoryActivity host. Only a non-null result lets the row update according to
 * changeType and then broadcasts a ShoppingCart event.
 */
package com.lorberex.view.holder

import android.widget.TextView

import com.lorberex.R
import com.lorberex.activity.CategoryActivity
import com.lorberex.activity.MainActivity
import com.lorberex.constants.ADD_CART_NUM_TYPE
import com.lorberex.constants.FIRST_ADD_CART_NUM_TYPE
import com.lorberex.constants.REDUCE_CART_NUM_TYPE
import com.lorberex.model.Goods
import com.lorberex.model.ShoppingCart
import com.lorberex.util.LocationUtils
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * changeType selects which holder method runs after a successful reply, and goods is attached
 * unchanged to the posted event.
 */
class ClassGoodsModifyCartNumCallback internal constructor(
    private val holder: ClassGoodsHolder,
    private val changeType: Int,
    private val goods: Goods
) : Callback<ResponseBody> {
    override fun onFailure(
        call: Call<ResponseBody>,
        t: Throwable
    ) {
        holder.loadProgressDialog?.hide()

        ToastHelper.showToast(holder.context, "网络无法访问")
    }

    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {
        holder.loadProgressDialog?.hide()

        when(holder.context) {
            is MainActivity -> {
                ResponseHandler.parseResponse(holder.context as MainActivity, response) ?: return
            }
            is CategoryActivity -> {
                ResponseHandler.parseResponse(holder.context as CategoryActivity, response) ?: return
            }
            else -> return
        }

        // -1 decrements, 0 adds the first unit, 1 increments; any other value leaves the row alone but the
        // event below is still posted.
        when (changeType) {
            REDUCE_CART_NUM_TYPE -> {
                holder.decreaseQuantity()
            }
            FIRST_ADD_CART_NUM_TYPE -> {
                holder.addFirstUnit()
            }
            ADD_CART_NUM_TYPE -> {
                holder.increaseQuantity()
            }
        }
        // Quantity is read from the row's quantity text after the holder method above has run, so
        // it reflects whatever that method wrote. id and userId are sent as 0, and locationId
        // comes from LocationUtils.getCartNum.
        EventBus.getDefault().post(
            ShoppingCart(
                id = 0,
                userId = 0,
                locationId = LocationUtils.getCartNum(holder.context),
                quantity = holder.itemView.findViewById<TextView>(R.id.item_tv_goods_quantity).text.toString()
                    .toInt(),
                isTemp = "",
                isSelected = true,
                goods = goods
            )
        )
    }
}
