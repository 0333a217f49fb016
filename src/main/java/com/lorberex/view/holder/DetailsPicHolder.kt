/*
 * Loads one detail image of a goods item into the row's ImageView with Glide, showing a default
 * drawable while it loads and if the load fails.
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
import com.lorberex.model.GoodsDetailsPic
import com.lorberex.model.ItemEntity

class DetailsPicHolder(val context: Context,itemView: View) : RecyclerView.ViewHolder(itemView){

    fun setView(model:List<ItemEntity>,position: Int){
        val bean = model[position].viewData as GoodsDetailsPic

        // SIZE_ORIGINAL keeps the source's full dimensions rather than the view's size, and
        // ARGB_8888 is preferred, so large images take more memory.
        val requestOptions= RequestOptions()
            .format(DecodeFormat.PREFER_ARGB_8888)
            .override(Target.SIZE_ORIGINAL)
            .placeholder(R.drawable.moren_detail_banner_picture)
            .error(R.drawable.moren_detail_banner_picture)
        Glide.with(context)
            .load(bean.detailsImg)
            .apply(requestOptions)
            .into(itemView.findViewById<ImageView>(R.id.item_iv_details_img))

    }
}
