/*
 * Retrofit callback for the Alipay order request. It dismisses the progress dialog on either
 * outcome, reads prepayInfo from the parsed JSON and hands it to AliPayRunnable on a new thread.
 * requestType is only carried through to finishPayment.
 */
package com.lorberex.activity

import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrderDetailsAliPayRequestCallback(val activity: OrdersDetailsActivity, val requestType: Int) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        activity.loadProgressDialog.dismiss()
        ToastHelper.showToast(activity.baseContext!!, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        activity.loadProgressDialog.dismiss()
        // A null result ends handling here with no payment started.
        val jsonResult = ResponseHandler.parseResponse(activity, response)
        if (jsonResult != null) {
            val prepayInfo = jsonResult.data.asJsonObject["prepayInfo"].asString
            val runnable = AliPayRunnable(this, prepayInfo)
            // A separate thread is needed because payV2 blocks while the payment runs.
            val payThread = Thread(runnable)
            payThread.start()
        }
    }
}
