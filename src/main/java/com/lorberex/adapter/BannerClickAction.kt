/*
 * Turns a tap on the banner at index pos into navigation: the class is itself a no-argument
 * function, so it can serve as a click callback, and calling it opens a screen for that banner's
 * type.
 */
package com.lorberex.adapter

import android.content.Intent
import android.text.SpannableString
import android.view.View
import com.lorberex.activity.DetailsActivity
import com.lorberex.activity.MainActivity
import com.lorberex.activity.WebActivity
import java.io.Serializable

class BannerClickAction(private val view: View, private val adapter: FeatureAdapter,
                        private val text: SpannableString, private val pos: Int)
    : () -> Unit {

    override fun invoke() {
        handleBannerClick()
    }

    fun handleBannerClick() {
        // The banner is looked up at tap time, so pos must still be valid in the adapter's list.
        // Types other than 0 and 1 do nothing.
        val bannerType = adapter.bannerList[pos].bannerType
        when (bannerType) {
            1 -> {
                val webUrl = adapter.bannerList[pos].webUrl
                // Type 1 with a null or blank URL only logs an error and opens nothing.
                if (webUrl != null && webUrl.isNotBlank())
                    (view.context as MainActivity).startActivityForResult(Intent(
                            view.context, WebActivity::class.java)
                            .putExtra("url", webUrl), 7)
                else com.orhanobut.logger.Logger.e("类型为网页类型，但网页地址为空")
            }
            0 -> {
                (view.context as MainActivity).startActivityForResult(Intent(
                        view.context, DetailsActivity::class.java)
                        .putExtra("goodsId", adapter.bannerList[pos].goodsId as Serializable?
                        ), 7)
            }
        }
    }

}
