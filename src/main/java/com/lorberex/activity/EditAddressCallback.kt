/*
 * Handles the reply to a request from its DeleteAddressClickListener owner, and shows a
 * network-unreachable message when the call fails.
 */
package com.lorberex.activity

import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditAddressCallback internal constructor(internal val owner : DeleteAddressClickListener) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        ToastHelper.showToast(owner.activity.baseContext!!, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        // A null from parseResponse returns early, so the activity stays open; only a parsed
        // result shows its msg and finishes the activity.
        val result = ResponseHandler.parseResponse(owner.activity, response) ?: return
        ToastHelper.showToast(owner.activity.baseContext, result.msg)
        owner.activity.finish()
    }
}
