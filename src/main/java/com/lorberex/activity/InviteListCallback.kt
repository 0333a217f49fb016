/*
 * Loads the invite list into UserInviteActivity once the network call completes. A transport
 * failure or a null parse result switches the status view to its error page and shows a
 * network-error toast. On success the payload is decoded into Invite objects, which are kept on
 * the activity together with a new adapter. The RecyclerView is then set up as a vertical list
 * with dividers. Last, the status view shows either its empty page or its content.
 */
package com.lorberex.activity

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.lorberex.R
import com.lorberex.adapter.InviteAdapter
import com.lorberex.fromJson
import com.lorberex.model.Invite
import com.lorberex.show
import com.lorberex.util.ResponseHandler
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class InviteListCallback(private val activity: UserInviteActivity) : Callback<ResponseBody?> {
    override fun onFailure(call: Call<ResponseBody?>?, t: Throwable?) {
        activity.findViewById<MultipleStatusView>(R.id.multipleStatusView).showError() // 显示错误页面
        show(activity, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody?>?, response: Response<ResponseBody?>?) {
        // A null result from parseResponse is handled the same way as a transport failure, in the
        // else branch below.
        val result = ResponseHandler.parseResponse(activity, response as Response<ResponseBody>?)
        if (null != result) {
            // The data element is turned back into JSON text and decoded as a list of Invite.
            val invites = Gson().fromJson<ArrayList<Invite>>(result.data.toString())
            activity.inviteList = invites
            val rvInviteList = activity.findViewById<RecyclerView>(R.id.rvInviteList)
            rvInviteList.layoutManager = LinearLayoutManager(activity)
            rvInviteList.addItemDecoration(
                    DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
            // The adapter is built over the list just stored and saved on the activity, so later
            // code reading inviteAdapter sees this response's data.
            activity.inviteAdapter = InviteAdapter(activity, activity.inviteList)
            rvInviteList.adapter = activity.inviteAdapter
            // isNullOrEmpty covers both a null decode and an empty array: a data value of [] shows
            // the empty page rather than an empty list.
            if (activity.inviteList.isNullOrEmpty()) {
                activity.findViewById<MultipleStatusView>(R.id.multipleStatusView).showEmpty()
            } else {
                activity.findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()
            }
        } else {
            activity.findViewById<MultipleStatusView>(R.id.multipleStatusView).showError() // 显示错误页面
            show(activity, "网络无法访问")
        }
    }

}
