/*
 * Retrofit callback for joining a goods reminder on the details screen. Both outcomes dismiss the
 * loading dialog, which must be non-null here. On an accepted response it sets remind to 1, posts
 * Remind(goodsId, 1) through EventBus and refreshes the details.
 */
package com.lorberex.activity

import com.lorberex.model.event.Remind
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class JoinReminderCallback(private val activity: DetailsActivity) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        activity.loadProgressDialog!!.dismiss()
        ToastHelper.showToast(activity, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        activity.loadProgressDialog!!.dismiss()
        // A null parse result returns early, leaving remind at its old value and posting no event.
        ResponseHandler.parseResponse(activity, response!!) ?: return
        activity.goods?.remind = 1
        org.greenrobot.eventbus.EventBus.getDefault().post(Remind(activity.goods!!.goodsId,1))
        activity.refreshDetails()
    }
}
