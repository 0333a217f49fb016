/*
 * Sends a cancel-reminder request for one goods row, or opens LoginActivity for logged-out users.
 * Unlike the add request, the body is a hand-built string holding only the goods id, and
 * RecomCancelRemindCallback reads this listener's fields back.
 */
package com.lorberex.adapter

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.lorberex.activity.LoginActivity
import com.lorberex.api.ApiClient
import com.lorberex.model.Body
import com.lorberex.util.LocationUtils

internal class RecomCancelRemindClickListener (
        val view:View,
        val adapter: RecomGoodsAdapter,
        val position:Int,
        val holder:RecyclerView.ViewHolder
) : View.OnClickListener
{
    override fun onClick(v: View?)
    {
        // Guests are sent to the login screen first
        if(!LocationUtils.isLoggedIn(view.context))
        {
            view.context.startActivity(Intent(view.context,LoginActivity::class.java))
            return
        }
        adapter.loadProgressDialog?.show()
        val goodsId = adapter.goodsList[position].goodsId
        // For goodsId 57 the body is {'goodsId':57}.
        val requestBodyString = "{'goodsId':$goodsId}"
        val call  = ApiClient.request(Body(view.context, 2013, requestBodyString))
        call.enqueue(RecomCancelRemindCallback(this))
    }
}
