/*
 * Handles the server's reply to a service-provider application submission. Both outcomes first
 * dismiss the activity's loading dialog. A parsed success shows the returned message and closes
 * the screen, and a transport failure shows a fixed toast.
 */
package com.lorberex.activity

import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApplyCommitCallback(private val activity: ServiceProviderApplyActivity) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        activity.loadingDialog.dismiss()
        val result = ResponseHandler.parseResponse(activity, response)
        // A null result from parseResponse leaves the activity open, and this callback shows no
        // toast.
        if (result != null) {
            ToastHelper.showToast(activity.baseContext, result.msg)
            activity.finish()
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        activity.loadingDialog.dismiss()
        ToastHelper.showToast(activity.baseContext!!, "网络无法访问")
    }
}
