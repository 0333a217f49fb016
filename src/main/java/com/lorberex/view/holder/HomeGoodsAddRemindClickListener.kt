/*
 * Handles a tap on a goods item's remind action. Logged-out users are sent to LoginActivity.
 * Logged-in users submit a CommitFeedbackRequestBody through ApiClient that carries the goods and
 * the stored member location, while the holder's progress dialog is shown.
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
import retrofit2.Callback

/**
 * Holds the holder and goods so the request and its callback can reach the holder's context and
 * dialog.
 */
class HomeGoodsAddRemindClickListener(val holder: HomeGoodsHolder, val goods: Goods) : View.OnClickListener{
    override fun onClick(v: View?) {
        // When not logged in, only the login screen opens. No request is queued, so the user must
        // tap again afterwards.
        if (!LocationUtils.MemberChecker.isLogin(holder.context)) {
            holder.context.startActivity(Intent(holder.context, LoginActivity::class.java))
        } else {
            // The dialog opens before the request is queued. The body carries the goods name and
            // id with the stored location fields. HomeGoodsAddRemindCallback receives this listener, and
            // through it the holder.
            holder.loadProgressDialog?.show()
            // 提交所选商品及位置信息
            ApiClient.request(Body(holder.context, 2012, Gson().toJson(CommitFeedbackRequestBody(2, goods.goodsName.toString(),
                    LocationUtils.MemberChecker.getLongitude(holder.context), LocationUtils.MemberChecker.getLatitude(holder.context), LocationUtils.MemberChecker.getProvince(holder.context),
                    LocationUtils.MemberChecker.getCity(holder.context), LocationUtils.MemberChecker.getDistrict(holder.context), LocationUtils.MemberChecker.getAddress(holder.context),
                    LocationUtils.MemberChecker.getCityCode(holder.context), LocationUtils.MemberChecker.getTownship(holder.context), goods.goodsId, LocationUtils.MemberChecker.getStreet(holder.context)))))
                    .enqueue(HomeGoodsAddRemindCallback(this))
        }
    }

}
