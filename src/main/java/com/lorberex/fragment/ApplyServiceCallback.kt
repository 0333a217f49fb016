/*
 * Handles the Retrofit reply to a service application, reaching the fragment and view through the
 * ApplyServiceSubmitAction holder.
 */
package com.lorberex.fragment

import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApplyServiceCallback(private val holder: ApplyServiceSubmitAction) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // The loading dialog is closed on both failure and response, so it never stays open after
        // the call ends.
        holder.fragment.loadingDialog.dismiss()
        ToastHelper.showToast(holder.v.context!!, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        holder.fragment.loadingDialog.dismiss()

        // A null parse result returns early, which leaves applyServiceDialog open.
        val result = ResponseHandler.parseResponse(holder.fragment.activity!!, response) ?: return
        ToastHelper.showToast(holder.v.context, result.msg)
        holder.fragment.applyServiceDialog?.dismiss()
    }
}
