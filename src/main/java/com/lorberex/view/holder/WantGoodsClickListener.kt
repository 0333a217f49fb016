/*
 * Sends a wanted-goods request from a dialog's submit button. It rejects empty input, packs the
 * text and location values from LocationUtils into a CommitFeedbackRequestBody, serializes it with
 * Gson and posts it through ApiClient; the reply goes to WantGoodsCallback, which reads anchorView
 * and dialogHolder back from this listener.
 */
package com.lorberex.view.holder

import android.view.View
import com.google.gson.Gson
import com.lorberex.R
import com.lorberex.api.ApiClient
import com.lorberex.model.Body
import com.lorberex.model.CommitFeedbackRequestBody
import com.lorberex.util.LocationUtils
import com.lorberex.util.ToastHelper
import com.lorberex.view.NoEmojiEditText

class WantGoodsClickListener(
    val anchorView: View,
    private val dialogView: View,
    val dialogHolder: WantGoodsHolder
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // Empty input stops here, before any request is built.
        if (dialogView.findViewById<NoEmojiEditText>(R.id.want_goods_et).text!!.isEmpty()) {
            ToastHelper.showToast(anchorView.context, "您还没告诉我，想要什么商品呢！")
            return
        }
        val json = Gson().toJson(
            CommitFeedbackRequestBody(
                1,
                anchorView.findViewById<NoEmojiEditText>(R.id.want_goods_et).text.toString(),
                LocationUtils.getLongitude(anchorView.context),
                LocationUtils.getLatitude(anchorView.context),
                LocationUtils.getProvince(anchorView.context),
                LocationUtils.getCity(anchorView.context),
                LocationUtils.getDistrict(anchorView.context),
                LocationUtils.getAddress(anchorView.context),
                LocationUtils.getCityCode(anchorView.context),
                LocationUtils.getAreaCode(anchorView.context),
                null,
                LocationUtils.getStreet(anchorView.context)
            )
        )
        // The call is queued, so onClick returns at once; the dialog closes later only if the
        // callback parses a reply.
        ApiClient.postRequest(
            Body(
                anchorView.context,
                2012,
                json
            )
        ).enqueue(
            WantGoodsCallback(this)
        )
    }
}
