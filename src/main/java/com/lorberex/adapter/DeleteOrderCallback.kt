/*
 * Handles the network result of deleting an order, and updates the list only when the response
 * parses into a result.
 */
package com.lorberex.adapter

import com.lorberex.activity.MyOrdersActivity
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import com.lorberex.model.Result
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteOrderCallback(private val adapter: OrdersListAdapter) : Callback<ResponseBody> {

    /**
     * Unlike the cancel callback, a failure here leaves the delete dialog open.
     */
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        ToastHelper.showToast(adapter.context, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        val result: Result? = ResponseHandler.parseResponse(adapter.context as MyOrdersActivity, response)
        // A null result skips both the refresh and the dismissal, so the dialog stays open.
        result?.let {
            ToastHelper.showToast(adapter.context, it.msg)
            adapter.orderListFragmentCallBack?.refresh()
            adapter.deleteOrderDialog?.dismiss()
        }
    }

}
