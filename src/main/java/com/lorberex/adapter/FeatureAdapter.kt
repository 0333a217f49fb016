/*
 * Shows one image per Banner in a RecyclerView, loaded with a placeholder. Each bind attaches a
 * delayed click action built from the row view, this adapter, an empty SpannableString and the
 * position, and that action handles what a tap opens.
 */
package com.lorberex.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.lorberex.R
import com.lorberex.delayClick
import com.lorberex.loadWithPlaceholder
import com.lorberex.model.Banner

/**
 * Feature icons of the home feed, one per column; a tap opens what the feature names.
 */
class FeatureAdapter(private val context: Context, val bannerList: ArrayList<Banner>) : RecyclerView.Adapter<FeatureAdapter.FeatureHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureHolder =
            FeatureHolder(LayoutInflater.from(context).inflate(R.layout.item_feature, parent, false))

    /**
     * One row per banner in the list given to the constructor.
     */
    override fun getItemCount(): Int = bannerList.size

    override fun onBindViewHolder(holder: FeatureHolder, position: Int) {
        holder.itemView.findViewById<ImageView>(R.id.item_feature_iv_img).loadWithPlaceholder(bannerList[position].bannerImg, R.drawable.moren_category_picture)
        // A new action is built on every bind, so a reused row carries its current position.
        holder.itemView.delayClick(BannerClickAction(holder.itemView, this, SpannableString(""), position))
    }

    /**
     * Plain holder; views are looked up on itemView at bind time.
     */
    class FeatureHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
