/*
 * Handles the network result of cancelling an order by closing the adapter's dialogs and
 * refreshing the order list.
 */
package com.lorberex.adapter

import com.lorberex.activity.MyOrdersActivity
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CancelOrderCallback(private val adapter: OrdersListAdapter) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        ToastHelper.showToast(adapter.context, "网络无法访问")
        adapter.loadingDialog.dismiss()
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        // On any HTTP response, success or not, the dialogs close and the list refreshes before
        // the body is parsed.
        adapter.loadingDialog.dismiss()
        adapter.cancelOrderDialog?.dismiss()
        adapter.orderListFragmentCallBack?.refresh()
        // A toast appears only when parsing yields a result, and the context must be a
        // MyOrdersActivity.
        val result = ResponseHandler.parseResponse(adapter.context as MyOrdersActivity, response)
        result?.let {
            ToastHelper.showToast(adapter.context, it.msg)
        }
    }

}
