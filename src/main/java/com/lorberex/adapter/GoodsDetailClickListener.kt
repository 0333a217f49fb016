/*
 * Opens DetailsActivity for the tapped cart item and passes its goodsId under the "goodsId" extra.
 * It starts the activity for a result with request code 9, from whichever host activity the
 * adapter's context is.
 */
package com.lorberex.adapter

import android.content.Intent
import android.view.View
import com.lorberex.activity.DetailsActivity
import com.lorberex.activity.FragmentActivity
import com.lorberex.activity.MainActivity
import com.lorberex.model.ShoppingCart

class GoodsDetailClickListener(private val adapter: ShoppingCartAdapter,
                               private val cart: ShoppingCart) : View.OnClickListener {

    override fun onClick(v: View?) {
        val i = Intent(adapter.context, DetailsActivity::class.java)
        // goodsInfo must be non-null, or !! throws.
        i.putExtra("goodsId", cart.goodsInfo!!.goodsId)
        // If the context is neither MainActivity nor FragmentActivity, the intent is built but
        // never started.
        if (adapter.context is MainActivity) {
            (adapter.context as MainActivity)
                    .startActivityForResult(i, 9)
        } else if (adapter.context is FragmentActivity) {
            (adapter.context as FragmentActivity)
                    .startActivityForResult(i, 9)
        }
    }
}
