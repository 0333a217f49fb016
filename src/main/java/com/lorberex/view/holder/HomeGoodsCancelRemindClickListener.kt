/*
 * Cancels the arrival reminder for one goods row by sending request type 2013 with only its goods
 * id. HomeGoodsCancelRemindCallback then closes the dialog and, when the reply parses, swaps the
 * reminder buttons.
 */
package com.lorberex.view.holder

import android.content.Intent
import android.view.View
import com.lorberex.activity.LoginActivity
import com.lorberex.api.ApiClient
import com.lorberex.model.Body
import com.lorberex.model.Goods
import com.lorberex.util.LocationUtils
import okhttp3.ResponseBody
import retrofit2.Call

class HomeGoodsCancelRemindClickListener (var holder: HomeGoodsHolder, var goods: Goods): View.OnClickListener {


    override fun onClick(v: View?) {
        // Non-members go to login and no request is sent.
        if (!LocationUtils.MemberChecker.isMember(holder.context)) {
            val intent = Intent(holder.context, LoginActivity::class.java)
            holder.context.startActivity(intent)
            return
        }
        holder.loadProgressDialog?.show()
        val service = ApiClient
        // For goodsId 42 the payload is "{'goodsId':42}".
        val m: Call<ResponseBody> = service.send(Body(holder.context, 2013, "{'goodsId':" + goods.goodsId + "}"))
        // The callback takes this listener to reach both holder and goods, and the dialog shown
        // above stays open until it runs.
        m.enqueue(HomeGoodsCancelRemindCallback (this))
    }
}
