/*
 * Handles the server's reply to a cart select or deselect request. Once the reply passes
 * ResponseHandler.parseResponse, it stores the new state in cart.isCheck and then calls
 * setSelectAllAndTotalAmount with the row's position and cart. A network failure only shows a
 * toast and leaves isCheck unchanged.
 */
package com.lorberex.adapter

import com.lorberex.activity.FragmentActivity
import com.lorberex.activity.MainActivity
import com.lorberex.model.ShoppingCart
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SelectCartCallback(private val adapter: ShoppingCartAdapter,
                         private val checked: Boolean,
                         private val cart: ShoppingCart,
                         private val position: Int) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        ToastHelper.showToast(adapter.context, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // parseResponse is given the concrete host activity, so the context is cast to whichever
        // of the two it is. A null result returns before isCheck is touched.
        if (adapter.context is MainActivity) {
            ResponseHandler.parseResponse(adapter.context as MainActivity, response) ?: return
        } else if (adapter.context is FragmentActivity) {
            ResponseHandler.parseResponse(adapter.context as FragmentActivity, response) ?: return
        }
        if (checked) {
            // isCheck holds an Int flag: 1 for checked, 0 for unchecked.
            cart.isCheck = 1
            adapter.setSelectAllAndTotalAmount(position, cart)
        } else {
            cart.isCheck = 0
            adapter.setSelectAllAndTotalAmount(position, cart)
        }
    }
}
