/*
 * Retrofit callback for cancelling a goods reminder on the details screen. On either outcome it
 * dismisses the loading dialog. On an accepted response it sets remind to 0, posts Remind(goodsId,
 * 0) through EventBus and refreshes the details.
 */
package com.lorberex.activity

import com.lorberex.model.event.Remind
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CancelReminderCallback(private val activity: DetailsActivity) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        activity.loadProgressDialog?.dismiss()
        ToastHelper.showToast(activity, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        activity.loadProgressDialog?.dismiss()
        // A null result from parseResponse stops here, so remind, the event and the refresh are
        // all skipped.
        ResponseHandler.parseResponse(activity, response!!) ?: return
        activity.goods?.remind = 0
        org.greenrobot.eventbus.EventBus.getDefault().post(Remind(activity.goods!!.goodsId,0))
        activity.refreshDetails()
    }
}
