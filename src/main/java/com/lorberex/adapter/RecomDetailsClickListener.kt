/*
 * Opens DetailsActivity for the tapped recommended goods and starts it for a result with the given
 * requestCode. It passes the goods id and the host's cartQuantity in a Bundle. The row's view
 * context must itself be a DetailsActivity, since it is cast both to read cartQuantity and to
 * launch.
 */
package com.lorberex.adapter

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.lorberex.activity.DetailsActivity

internal class RecomDetailsClickListener(
        val view:View,
        val adapter: RecomGoodsAdapter,
        val position:Int,
        val holder:RecyclerView.ViewHolder,
        val requestCode:Int
) : View.OnClickListener
{
    override fun onClick(v: View?)
    {
        val intent = Intent(view.context, DetailsActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("goodsId", adapter.goodsList[position].goodsId)
        bundle.putInt("cartQuantity",(view.context as DetailsActivity).cartQuantity)
        intent.putExtras(bundle)
        (view.context as DetailsActivity).startActivityForResult(intent, requestCode)
    }
}
