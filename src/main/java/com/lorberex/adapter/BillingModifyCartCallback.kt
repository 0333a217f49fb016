/*
 * Waits for the server's answer to a billing-page quantity request. Only if
 * ResponseHandler.parseResponse gives a result does it apply the change locally through
 * BillingPageAdapter, and then it hands the adapter's updated shoppingCartList to
 * BillingPageActivity. On a network failure it only shows a toast, so the displayed quantity stays
 * as it was.
 */
package com.lorberex.adapter

import android.view.View
import com.lorberex.activity.BillingPageActivity
import com.lorberex.constants.ADD_CART_NUM_TYPE
import com.lorberex.constants.REDUCE_CART_NUM_TYPE
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Applies a quantity change on the billing page only after the server accepts it. Action -1 calls
 * reduceCartOfGoods and 1 calls addGoodsToCart.
 */
class BillingModifyCartCallback(private val adapter: BillingPageAdapter,
                                private val action: Int,
                                private val view: View,
                                private val index: Int) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        ToastHelper.showToast(adapter.context, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The cast requires the adapter's context to be a BillingPageActivity. A null result
        // returns here, before any local change is made.
        ResponseHandler.parseResponse(adapter.context as BillingPageActivity, response) ?: return
        // onCartChanged runs after this when even if action matches neither constant.
        when (action) {
            REDUCE_CART_NUM_TYPE -> adapter.reduceCartOfGoods(view, index)
            ADD_CART_NUM_TYPE -> adapter.addGoodsToCart(view, index)
        }
        (adapter.context as BillingPageActivity).onCartChanged(adapter.shoppingCartList)
    }
}
