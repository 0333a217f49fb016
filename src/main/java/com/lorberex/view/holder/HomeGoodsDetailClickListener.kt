/*
 * Opens DetailsActivity for the clicked goods, passing its goodsId in the extras under the key
 * "goodsId".
 */
package com.lorberex.view.holder

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lorberex.activity.CategoryActivity
import com.lorberex.activity.DetailsActivity
import com.lorberex.activity.MainActivity
import com.lorberex.model.Goods

class HomeGoodsDetailClickListener (var holder: HomeGoodsHolder, var goods: Goods): View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(holder.context, DetailsActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("goodsId", goods.goodsId)
        intent.putExtras(bundle)
        // The request code depends on the host: 8 from MainActivity, 6 from CategoryActivity; any
        // other context starts nothing.
        if(holder.context is MainActivity)
            (holder.context as MainActivity).startActivityForResult(intent, 8)
        else if(holder.context is CategoryActivity)
            (holder.context as CategoryActivity).startActivityForResult(intent, 6)
    }
}
