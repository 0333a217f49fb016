/*
 * Opens the details screen when a goods row is tapped. It passes the goods id as the only extra
 * and starts the screen for a result from whichever known activity hosts the row.
 */
package com.lorberex.view.holder

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.lorberex.activity.CategoryActivity
import com.lorberex.activity.DetailsActivity
import com.lorberex.activity.MainActivity
import com.lorberex.model.Goods

internal class ClassGoodsDetailClickListener(
    private val holder: ClassGoodsHolder, private val goods: Goods
) : View.OnClickListener {
    override fun onClick(v: View) {
        val intent = Intent(holder.context, DetailsActivity::class.java)
        val bundle = Bundle()
        // goodsId comes from the Goods captured when setClickListeners ran, so each rebind through
        // setView installs a fresh listener for the new goods.
        bundle.putInt("goodsId", goods.goodsId)
        intent.putExtras(bundle)
        // MainActivity uses request code 8 and CategoryActivity 6; a context of any other type
        // starts nothing.
        if (holder.context is MainActivity) {
            (holder.context as MainActivity).startActivityForResult(intent,8)
        } else if(holder.context is CategoryActivity) {
            (holder.context as CategoryActivity).startActivityForResult(intent,6)
        }
    }
}
