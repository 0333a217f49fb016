/*
 * Binds a list row to an auto-playing image carousel. The Banner gets its Glide-based loader once,
 * when the holder is created. Each setView call collects the paths from the row's GoodsPic list
 * and restarts the carousel with them. The loader shows a default drawable while an image loads
 * and if it fails.
 */
package com.lorberex.view.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorberex.R
import com.lorberex.model.GoodsPic
import com.lorberex.model.ItemEntity
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader

class DetailsBannerHolder(val context:Context,itemView: View) :RecyclerView.ViewHolder(itemView){

    init {
        itemView.findViewById<Banner>(R.id.details_banner).setImageLoader(GlideImageLoader())
    }

    fun setView(model:List<ItemEntity>,position: Int){
        val list = mutableListOf<String?>()
        // Only List is checked by this cast, so a wrong element type fails only when goodsImg is
        // read.
        val banners = model[position].viewData as List<GoodsPic>
        banners.forEach {
            list.add(it.goodsImg)
        }
        val detailsBanner = itemView.findViewById<Banner>(R.id.details_banner)
        detailsBanner.isAutoPlay(true)
        detailsBanner.setDelayTime(3000)
        detailsBanner.setBannerStyle(2)
        detailsBanner.setImages(list)
        // This runs on every bind, so a recycled holder restarts with the new row's images.
        detailsBanner.start()
    }


    //自定义的图片加载器
    inner class GlideImageLoader : ImageLoader(){

        override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
            loadImage(context ,path ,imageView)
        }

        fun loadImage(context: Context?, path: Any?, imageView: ImageView?) {
            // Nothing is loaded when either the context or the target view is null.
            context?.let {
                imageView?.let {
                    Glide.with(context)
                        .asDrawable()
                        .load(path)
                        .apply(
                            RequestOptions()
                                .placeholder(R.drawable.moren_detail_banner_picture)
                                .error(R.drawable.moren_detail_banner_picture)
                                .dontAnimate()
                        )
                        .into(imageView)
                }
            }
        }

    }
}
