/*
 * Sends an add-reminder request for one goods row, after sending logged-out users to LoginActivity
 * instead. It packs the goods name and id, with the location fields stored by LocationUtils, into
 * a CommitFeedbackRequestBody. It serialises that with Gson and enqueues it through ApiClient. The
 * listener passes itself to RecomAddRemindCallback, which reads view, adapter and position from it
 * to finish the update, so these must still point at the same row when the reply arrives.
 */
package com.lorberex.adapter

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.google.gson.Gson
import com.lorberex.activity.LoginActivity
import com.lorberex.api.ApiClient
import com.lorberex.model.Body
import com.lorberex.model.CommitFeedbackRequestBody
import com.lorberex.util.LocationUtils

internal class RecomAddRemindClickListener (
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
        // This is shown here and dismissed only by RecomAddRemindCallback, on both failure and
        // response.
        adapter.loadProgressDialog?.show()
        val goods = adapter.goodsList[position]
        val gson = Gson()
        val goodsName = "${goods.goodsName}"
        val lng = LocationUtils.getLongitude(view.context)
        val lat = LocationUtils.getLatitude(view.context)
        val province = LocationUtils.getProvince(view.context)
        val city = LocationUtils.getCity(view.context)
        val district = LocationUtils.getDistrict(view.context)
        val neighborhood = LocationUtils.getNeighborhood(view.context)
        val community = LocationUtils.getCommunity(view.context)
        val postalCode = LocationUtils.getPostalCode(view.context)
        val goodsId = goods.goodsId
        val street = LocationUtils.getStreet(view.context)
        val requestBodyString = gson.toJson(CommitFeedbackRequestBody(2,goodsName,lng,lat,province,city,district,neighborhood,community,postalCode,goodsId,street))
        val call  = ApiClient.request(Body(view.context, 2012, requestBodyString))
        call.enqueue(RecomAddRemindCallback(this))
    }
}
