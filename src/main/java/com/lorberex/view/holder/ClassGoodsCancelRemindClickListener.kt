/*
 * Sends the cancel-reminder request when the cancel button is tapped, or opens LoginActivity
 * instead when the user is not logged in. The request is a Body with code 2013 whose payload holds
 * only the goods id, and its reply goes to ClassGoodsCancelRemindCallback.
 */
package com.lorberex.view.holder

import android.content.Intent
import android.view.View

import com.lorberex.activity.LoginActivity
import com.lorberex.api.ApiClient
import com.lorberex.model.Body
import com.lorberex.model.Goods
import com.lorberex.util.LocationUtils

internal class ClassGoodsCancelRemindClickListener(
    val holder: ClassGoodsHolder, val goods: Goods
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!LocationUtils.isLoggedIn(holder.context)) {
            holder.context.startActivity(Intent(holder.context, LoginActivity::class.java))
        } else {
            holder.loadProgressDialog?.show()

            ApiClient
                .postBody(
                    Body(holder.context,2013,"{'goodsId':${goods.goodsId}}")
                ).enqueue(ClassGoodsCancelRemindCallback(this@ClassGoodsCancelRemindClickListener))
        }
    }
}
