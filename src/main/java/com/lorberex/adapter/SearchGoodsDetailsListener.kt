/*
 * Click handler that opens DetailsActivity for the goods at position from a SearchActivity, with
 * request code 14. view.context must be a SearchActivity, or the cast fails.
 */
package com.lorberex.adapter

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.lorberex.JiBianApplication
import com.lorberex.activity.DetailsActivity
import com.lorberex.activity.SearchActivity

class SearchGoodsDetailsListener(
    private val view: View,
    private val adapter: RecomGoodsAdapter,
    private val position: Int,
    private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        val intent = Intent(view.context, DetailsActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("goodsId", adapter.goodsList[position].goodsId)
        // Besides goodsId, the app-wide cart quantity held in JiBianApplication is read at click
        // time and passed along.
        bundle.putInt("cartQuantity", JiBianApplication.cartQuantity)
        intent.putExtras(bundle)
        (view.context as SearchActivity).startActivityForResult(intent, 14)
    }
}
