/*
 * Invokable that opens DetailsActivity for the goods at the captured position, passing its goodsId
 * in the extras and starting it for a result with request code 8.
 */
package com.lorberex.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lorberex.activity.DetailsActivity
import com.lorberex.activity.MainActivity
import com.lorberex.model.Goods

class GoodsDetailsLauncher(private val view: View, private val holder: RecomGoodsAdapter.HomeGoodsRecomHolder,
                           private val goods: Goods, private val position: Int) : () -> Unit {
    override fun invoke() {
        // view.context must be a MainActivity, or the cast below throws.
        val intent = Intent(view.context, DetailsActivity::class.java)
        val bundle = Bundle()
        // The id comes from the adapter's list at position, not from the goods field.
        bundle.putInt("goodsId", holder.adapter.goodsList[position].goodsId)
        intent.putExtras(bundle)
        (view.context as MainActivity).startActivityForResult(intent, 8)
    }
}
