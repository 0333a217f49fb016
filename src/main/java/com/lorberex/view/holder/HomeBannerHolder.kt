/*
 * Binds the home-page carousel row built on the com.youth.banner Banner view. The init block
 * installs GlideImageLoader once per holder. Each setView call collects the image URLs, adds
 * margins on MainActivity, sets autoplay, indicator and click handling, then starts the carousel.
 * GlideImageLoader rounds corners only for a MainActivity context.
 */
package com.lorberex.view.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.lorberex.R
import com.lorberex.activity.MainActivity
import com.lorberex.model.ItemEntity
import com.lorberex.util.DensityUtil
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader

/**
 * 首页轮播图
 */
class HomeBannerHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
    var currentPosition = 0

    init {
        itemView.findViewById<Banner>(R.id.layout_banner).setImageLoader(GlideImageLoader())
    }

    fun setView(model: List<ItemEntity>, position: Int) {

        val bannerList = model[position].viewData as List<com.lorberex.model.Banner>

        // Banners with a null bannerImg are skipped, so mList can be shorter than bannerList, and
        // both lists reach the click listener.
        val mList: MutableList<String> = mutableListOf()
        bannerList.forEach {
            it.bannerImg?.let { bannerImg -> mList.add(bannerImg) }
        }

        if (context is MainActivity) {
            val params = itemView.findViewById<Banner>(R.id.layout_banner).layoutParams as RecyclerView.LayoutParams
            // Margins are 20dp left and right and 10dp top and bottom, converted to pixels for the
            // device density.
            params.setMargins(DensityUtil.dp2px(context, 20f), DensityUtil.dp2px(context, 10f), DensityUtil.dp2px(context, 20f), DensityUtil.dp2px(context, 10f))
        }

        itemView.findViewById<Banner>(R.id.layout_banner).setImages(mList)
        itemView.findViewById<Banner>(R.id.layout_banner).isAutoPlay(true)
        // Each slide stays 3000 ms, that is 3 seconds, before autoplay moves on.
        itemView.findViewById<Banner>(R.id.layout_banner).setDelayTime(3000)
        itemView.findViewById<Banner>(R.id.layout_banner).setBannerStyle(1)
        itemView.findViewById<Banner>(R.id.layout_banner).setIndicatorGravity(6)

        itemView.findViewById<Banner>(R.id.layout_banner).setOnBannerListener(BannerClickListener(itemView.findViewById<Banner>(R.id.layout_banner),
                "类型为网页类型，但网页地址为空", mList, bannerList))

        // start() comes last so the carousel begins with the images, listener and settings set
        // above.
        itemView.findViewById<Banner>(R.id.layout_banner).start()
    }

    inner class GlideImageLoader : ImageLoader() {
        override fun displayImage(context: Context?, any: Any?, imageView: ImageView?) {
            // Nothing is loaded when the library passes a null context or view; RoundedCorners(30)
            // gives a 30-pixel corner radius.
            if (context != null && imageView != null) {
                if (context is MainActivity) {
                    Glide.with(context)
                            .load(any)
                            .apply(RequestOptions().transform(RoundedCorners(30)))
                            .into(imageView)
                } else {
                    Glide.with(context)
                            .load(any)
                            .into(imageView)
                }
            }
        }
    }
}
