/*
 * Handles taps on the details screen's add-to-cart button. Users who are not logged in are sent to
 * LoginActivity for a result. Logged-in users see a message when the goods has no stock nearby or
 * when the cart already holds every unit. Otherwise the listener shows the progress dialog, raises
 * the screen's cart count by one and sends the new count to the server, leaving AddCartCallback to
 * confirm or roll back the increase.
 */
package com.lorberex.activity

import android.content.Intent
import android.view.View
import com.google.gson.Gson
import com.lorberex.api.ApiClient
import com.lorberex.model.Body
import com.lorberex.model.ModifyShoppingCartRequestBody
import com.lorberex.show
import com.lorberex.util.UserUtil

internal class AddCartClickListener(
    val requestCallback: RequestDetailsCallback
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        if (UserUtil.isLoggedIn(requestCallback.activity.baseContext)) {
            if (requestCallback.activity.goods!!.goodsQuantity == 0) {
                requestCallback.activity.show("附近暂时没有${requestCallback.activity.goods!!.goodsName}哦！")
            } else {
                // Stock minus cart count, e.g. 5 in stock and 5 in the cart gives 0, so no more
                // can be added.
                if (requestCallback.activity.goods!!.goodsQuantity - requestCallback.activity.cartCount() <= 0) {
                    requestCallback.activity.show(
                        "${requestCallback.activity.goods!!.goodsName}只有" +
                                "${requestCallback.activity.goods!!.goodsQuantity}件，已经全部加入到" +
                                "购物车了！"
                    )
                } else {
                    requestCallback.activity.loadProgressDialog.show()
                    // Raised before the request so the body carries the target quantity;
                    // AddCartCallback lowers it again if the add fails.
                    requestCallback.activity.cartCount(requestCallback.activity.cartCount() + 1)
                    // goodsId falls back to 0 when the launching intent lacks it.
                    ApiClient.send(
                        Body(
                            requestCallback.activity.baseContext,
                            5002,
                            Gson().toJson(
                                ModifyShoppingCartRequestBody(
                                    requestCallback.activity.intent.getIntExtra(
                                        "goodsId", 0
                                    ),
                                    requestCallback.activity.cartCount()
                                )
                            )
                        )
                    ).enqueue(AddCartCallback(this))
                }
            }
        } else {
            // The login result returns to the activity under request code 8.
            requestCallback.activity.startActivityForResult(
                Intent(requestCallback.activity.baseContext, LoginActivity::class.java),
                8
            )
        }
    }
}
