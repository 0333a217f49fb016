/*
 * Handles the reply to a wanted-goods request from WantGoodsClickListener, reaching the context
 * and dialog through it: failure shows a fixed toast, a parsed reply shows its message and closes
 * the dialog.
 */
package com.lorberex.view.holder

import com.lorberex.activity.CategoryActivity
import com.lorberex.activity.MainActivity
import com.lorberex.model.Result
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WantGoodsCallback(private val listener: WantGoodsClickListener) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        ToastHelper.showToast(listener.anchorView.context, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        val result: Result
        // Parsing needs a MainActivity or CategoryActivity context; any other context, or a null
        // parse result, returns with no toast and the dialog left open.
        when (listener.anchorView.context) {
            is MainActivity -> result =
                    ResponseHandler.parseResponse(listener.anchorView.context as MainActivity, response!!) ?: return
            is CategoryActivity -> result =
                    ResponseHandler.parseResponse(listener.anchorView.context as CategoryActivity, response!!) ?: return
            else -> return
        }
        ToastHelper.showToast(listener.anchorView.context, result.msg)
        listener.dialogHolder.wantGoodsDialog?.dismiss()
    }
}
