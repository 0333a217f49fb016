/*
 * Opens the target of a tapped home banner, chosen by bannerType: 1 starts WebActivity with webUrl
 * under the extra "url", 0 starts DetailsActivity with goodsId under "goodsId", and any other type
 * does nothing.
 */
package com.lorberex.view.holder

import android.content.Intent
import android.view.View
import com.lorberex.activity.DetailsActivity
import com.lorberex.activity.MainActivity
import com.lorberex.activity.WebActivity
import com.lorberex.model.Banner

class HomeBannerClickListener(private val holder: HomeAdHolder, private val adModel: Banner) : View.OnClickListener {

    /**
     * Both launches use request code 7 and cast the holder's context to MainActivity, which is
     * where HomeAdHolder attaches this listener.
     */
    override fun onClick(v: View?) {
        when (adModel.bannerType) {
            //跳转网页
            1 -> {
                val intent = Intent(holder.context, WebActivity::class.java)
                intent.putExtra("url", adModel.webUrl)
                (holder.context as MainActivity).startActivityForResult(intent, 7)
            }
            //跳转商品详情
            0 -> {
                val detailsIntent = Intent(holder.context, DetailsActivity::class.java)
                detailsIntent.putExtra("goodsId", adModel.goodsId)
                (holder.context as MainActivity).startActivityForResult(detailsIntent, 7)
            }
        }
    }
}
