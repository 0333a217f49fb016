/*
 * Handles the server's reply to a cart quantity change made from ShoppingCartAdapter. It closes
 * the adapter's progress dialog whatever the outcome, then checks the reply with
 * ResponseHandler.parseResponse against the host activity. Only after that does it call
 * reduceCartOfGoods or addGoodsToCart according to action. A network failure shows a toast and
 * leaves the row as it was.
 */
package com.lorberex.adapter

import android.support.v7.widget.RecyclerView
import com.lorberex.activity.FragmentActivity
import com.lorberex.activity.MainActivity
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Updates the row only after the server accepts the change. goodsId and cartNum pass through to the
 * adapter unchanged.
 */
class ShoppingCartModifyCallback(private val adapter: ShoppingCartAdapter,
                                 private val action: Int,
                                 private val position: Int,
                                 private val holder: RecyclerView.ViewHolder,
                                 private val goodsId: Int,
                                 private val cartNum: Int) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        ToastHelper.showToast(adapter.context, "网络无法访问")
        // The dialog is closed here too so a failed request does not leave it showing. The ?. call
        // skips this when no dialog is set.
        adapter.loadProgressDialog?.dismiss()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Dismissing before parsing means the dialog also closes when parseResponse gives null and
        // the method returns early.
        adapter.loadProgressDialog?.dismiss()
        if (adapter.context is MainActivity) {
            ResponseHandler.parseResponse(adapter.context as MainActivity, response) ?: return
        } else if (adapter.context is FragmentActivity) {
            ResponseHandler.parseResponse(adapter.context as FragmentActivity, response) ?: return
        }
        // An action equal to neither REDUCE_CART_NUM nor ADD_CART_NUM changes nothing.
        when (action) {
            adapter.REDUCE_CART_NUM -> adapter.reduceCartOfGoods(position, holder, goodsId, cartNum)
            adapter.ADD_CART_NUM -> adapter.addGoodsToCart(position, holder, goodsId, cartNum)
        }
    }

}
