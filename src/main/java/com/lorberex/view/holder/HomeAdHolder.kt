/*
 * Binds the home-page ad row. setView loads the banner image through Glide and, inside
 * MainActivity, picks a click handler by the image value. A numeric bannerImg is used as a local
 * drawable id and gets HomeAdClickListener. Any other value gets HomeBannerClickListener with the
 * banner's own target.
 */
package com.lorberex.view.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.lorberex.R
import com.lorberex.activity.MainActivity
import com.lorberex.loadWithPlaceholder
import com.lorberex.model.Banner
import com.lorberex.model.ItemEntity
import com.lorberex.util.PhoneValidator

/**
 * 首页广告
 */
class HomeAdHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setView(model: List<ItemEntity>, position: Int) {
        val adModel = model[position].viewData as Banner

        // ARGB_8888 and SIZE_ORIGINAL keep full colour and the source size, and the same drawable
        // shows while loading and on failure.
        val options = RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .override(Target.SIZE_ORIGINAL)
                .placeholder(R.drawable.moren_detail_banner_picture)
                .error(R.drawable.moren_detail_banner_picture)

        // This load always runs, even for a numeric bannerImg; in MainActivity the loadWithPlaceholder call
        // below then targets the same ImageView.
        Glide.with(context)
                .load(adModel.bannerImg)
                .apply(options)
                .into(itemView.findViewById<ImageView>(R.id.item_iv_ad_img))

        // Outside MainActivity no click listener is set, and inside it bannerImg must be non-null
        // because of the !! below.
        if (context is MainActivity) {
            // 图片地址为数字时按本地资源加载
            if (PhoneValidator.isNumeric(adModel.bannerImg!!)) {
                itemView.findViewById<ImageView>(R.id.item_iv_ad_img).loadWithPlaceholder(adModel.bannerImg!!.toInt(), R.drawable.moren_category_picture)
                itemView.findViewById<ImageView>(R.id.item_iv_ad_img).setOnClickListener(HomeAdClickListener(this))
            } else {
                itemView.findViewById<ImageView>(R.id.item_iv_ad_img).setOnClickListener(HomeBannerClickListener(this, adModel))
            }
        }
    }

}
