/*
 * A Retrofit callback for the service application sent by SubmitServiceApplyAction. On a network
 * failure it shows a toast. On a response it lets ResponseHandler parse the reply, shows the
 * returned message and closes the apply-service dialog.
 */
package com.lorberex.fragment

import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ServiceApplyCallback(owner: SubmitServiceApplyAction) : Callback<ResponseBody> {
    val owner: SubmitServiceApplyAction = owner
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        ToastHelper.showToast(owner.view.context!!, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // A null parse result returns early and leaves the dialog open. The fragment must still be
        // attached when the reply arrives.
        val result = ResponseHandler.parseResponse(owner.fragment.activity!!, response) ?: return
        ToastHelper.showToast(owner.view.context, result.msg)
        val dialog = GoodsListFragment.getApplyServiceDialog(owner.fragment)
        if (dialog != null) {
            dialog.dismiss()
        }
    }

}
