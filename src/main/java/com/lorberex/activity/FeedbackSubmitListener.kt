/*
 * On click, this rejects blank feedback with a toast before any request is made. Otherwise it uses
 * Gson to serialize the text together with the activity's current location fields and the stored
 * phone. It then sends the result asynchronously through ApiClient. A network failure only shows a
 * toast. A parsed response shows its message and closes the activity. A null parse result leaves
 * the activity open.
 */
package com.lorberex.activity

import android.view.View
import com.google.gson.Gson
import com.lorberex.R
import com.lorberex.api.ApiClient
import com.lorberex.model.Body
import com.lorberex.model.CommitFeedbackRequestBody
import com.lorberex.util.PreferenceUtils
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import com.lorberex.view.NoEmojiEditText
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// 监听器
internal class FeedbackSubmitListener(private val activity: FeedbackActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val
                reason = activity.findViewById<NoEmojiEditText>(R.id.feedback_ed).text
        // Because of trim(), input made only of spaces (for example three spaces) counts as empty
        // and is not sent.
        if (reason.trim().length == 0) {
            ToastHelper.showToast(activity.baseContext, "还没有输入反馈哦")
            return
        }
        // A new Gson instance is created on each click. Its arguments map positionally onto the
        // request body's constructor, with 0 first and null second to last.
        val gson = Gson()
        // Location fields are read from activity.loactionEntity at click time. The phone uses the
        // empty default when userPhone is not stored.
        val json = gson.toJson(CommitFeedbackRequestBody(0, reason.toString(), activity.loactionEntity.longitude,
                activity.loactionEntity.latitude, PreferenceUtils[activity.baseContext, "userPhone", ""] as String,
                activity.loactionEntity.province, activity.loactionEntity.city, activity.loactionEntity.district,
                activity.loactionEntity.poiName, activity.loactionEntity.addr, null, activity.loactionEntity.street))

        // The JSON and the code 2012 travel together in Body. The anonymous callback keeps a
        // reference to activity until the reply arrives.
        ApiClient.request(Body(activity.baseContext, 2012, json)).enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {

                ToastHelper.showToast(activity.baseContext!!, "网络无法访问")
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val result = ResponseHandler.parseResponse(activity, response)
                if (result == null) {
                    return
                }
                ToastHelper.showToast(activity.baseContext, result.msg)
                activity.finish()
            }
        })
    }
}
