/*
 * Starts the add-reminder request when a row's add-reminder button is tapped. A user who is not
 * logged in is sent to LoginActivity and no request is made. Otherwise the progress dialog is
 * shown and a Body with code 2012 is posted, carrying a Gson-serialised CommitFeedbackRequestBody.
 * ClassGoodsAddRemindCallback receives the reply through this listener and reads the holder and
 * goods from it.
 */
package com.lorberex.view.holder

import android.content.Intent
import android.view.View

import com.google.gson.Gson
import com.lorberex.activity.LoginActivity
import com.lorberex.api.ApiClient
import com.lorberex.model.Body
import com.lorberex.model.CommitFeedbackRequestBody
import com.lorberex.model.Goods
import com.lorberex.util.LocationUtils

internal class ClassGoodsAddRemindClickListener(
    val holder: ClassGoodsHolder, val goods: Goods
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!LocationUtils.isLoggedIn(holder.context)) {
            holder.context.startActivity(Intent(holder.context, LoginActivity::class.java))
        } else {
            // ClassGoodsAddRemindCallback dismisses this dialog on both success and failure, so it never
            // stays open.
            holder.loadProgressDialog?.show()

            // Every location field holds what LocationUtils returns at tap time. The request sends
            // these together with the goods name and id and feedbackType 2.
            ApiClient.postBody(
                Body(holder.context,2012,Gson().toJson(
                    CommitFeedbackRequestBody(
                        feedbackType = 2,
                        goodsName = goods.goodsName.toString(),
                        longitude = LocationUtils.longitude(holder.context),
                        latitude = LocationUtils.latitude(holder.context),
                        province = LocationUtils.province(holder.context),
                        city = LocationUtils.city(holder.context),
                        district = LocationUtils.district(holder.context),
                        area = LocationUtils.area(holder.context),
                        address = LocationUtils.address(holder.context),
                        streetNumber = LocationUtils.streetNumber(holder.context),
                        goodsId = goods.goodsId,
                        street = LocationUtils.getStreet(holder.context)
                    )
                ))
            ).enqueue(ClassGoodsAddRemindCallback(this))
        }
    }
}
