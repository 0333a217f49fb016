/*
 * Handles the server reply to a select-all or deselect-all request for the cart. Once
 * ResponseHandler.parseResponse returns a non-null result, it sets every cart row (view type 20)
 * in the fragment's item list to checked or unchecked, depending on withTotal. It then either
 * recomputes the total text or sets it to zero, and finally refreshes the fragment's adapter. Rows
 * are changed in place, so the closing notifyDataSetChanged is what makes the new check states
 * visible.
 */
package com.lorberex.fragment

import com.lorberex.R
import com.lorberex.model.ShoppingCart
import com.lorberex.util.LocationUtils
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.widget.TextView
import java.math.BigDecimal

/**
 * withTotal true selects every row and sums the total; false clears every row and shows zero.
 */
class SelectAllResponseCallback(val wrapper: SelectAllCheckedListener, val withTotal:Boolean) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // On a network failure only a toast is shown; check states and the total are left as they
        // were.
        ToastHelper.showToast(wrapper.outer.fragment.context!!, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // A null parse result skips everything, including the adapter refresh.
        ResponseHandler.parseResponse(wrapper.outer.fragment.activity!!, response)?.also {
            var total = BigDecimal(0.0)
            // 计算合计金额：会员按 vipPrice，非会员按 marketPrice
            if (withTotal) {
                // Member status comes from isVip first; checkMember is consulted only when that
                // returns false.
                var isMember = LocationUtils.isVip(wrapper.outer.fragment.activity!!)
                if (!isMember) {
                    isMember = LocationUtils.checkMember(wrapper.outer.fragment.context!!)
                }
                // A single pass marks each row checked and then adds its price, so every type-20
                // row counts toward the total.
                for (i in 0 until wrapper.outer.fragment.itemEntityList!!.size) {
                    if (wrapper.outer.fragment.itemEntityList!![i].viewType == 20) {
                        val shoppingCart = wrapper.outer.fragment.itemEntityList!![i].viewData as ShoppingCart
                        // Rows whose isCheck is null or 0 are set to 1; rows already at 1 are left
                        // unchanged.
                        if (shoppingCart.isCheck == null || shoppingCart.isCheck != 1) {
                            shoppingCart.isCheck = 1
                            wrapper.outer.fragment.itemEntityList!![i].viewData = shoppingCart
                        }
                    }
                    // Non-member example: rows at marketPrice 12.50 × 2 and 3.00 × 1 give 25.00 +
                    // 3.00 = 28.00.
                    if (wrapper.outer.fragment.itemEntityList!![i].viewType == 20 && !isMember) {
                        val shoppingCart = wrapper.outer.fragment.itemEntityList!![i].viewData as ShoppingCart
                        if (shoppingCart.isCheck == 1) {
                            val marketPrice = shoppingCart.goodsInfo!!.marketPrice
                            val cartNum = shoppingCart.cartNum
                            total = total.add(marketPrice.multiply(BigDecimal(cartNum)))
                        }
                    }
                    // Members are charged vipPrice in place of marketPrice, using the same per-row
                    // multiplication.
                    if (wrapper.outer.fragment.itemEntityList!![i].viewType == 20 && isMember) {
                        val shoppingCart = wrapper.outer.fragment.itemEntityList!![i].viewData as ShoppingCart
                        if (shoppingCart.isCheck == 1) {
                            val vipPrice = shoppingCart.goodsInfo!!.vipPrice
                            val cartNum = shoppingCart.cartNum
                            total = total.add(vipPrice.multiply(BigDecimal(cartNum)))
                        }
                    }
                }
                // The BigDecimal sum is passed directly as the argument of the money_symbol format
                // pattern.
                wrapper.outer.fragment.requireView().findViewById<TextView>(R.id.shopping_cart_tv_total_amount).text =
                    String.format(
                        wrapper.outer.fragment.getString(R.string.money_symbol),
                        total
                    )
            } else {
                // The deselect branch sets each cart row to 0 without summing any prices.
                for (i in 0 until wrapper.outer.fragment.itemEntityList!!.size) {
                    if (wrapper.outer.fragment.itemEntityList!![i].viewType == 20) {
                        val shoppingCart = wrapper.outer.fragment.itemEntityList!![i].viewData as ShoppingCart
                        if (shoppingCart.isCheck == null || shoppingCart.isCheck != 0) {
                            shoppingCart.isCheck = 0
                            wrapper.outer.fragment.itemEntityList!![i].viewData = shoppingCart
                        }
                    }
                }
                // The total text is set to a literal 0 here, since no rows remain selected.
                wrapper.outer.fragment.requireView().findViewById<TextView>(R.id.shopping_cart_tv_total_amount).text =
                    String.format(wrapper.outer.fragment.getString(R.string.money_symbol), 0)
            }
            wrapper.outer.fragment.adapter!!.notifyDataSetChanged()

        }
    }

}
