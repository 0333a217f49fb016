/*
 * Collects the selected in-range cart rows and opens BillingPageActivity with them under
 * "billingCartList", or shows a toast when nothing is selected.
 */
package com.lorberex.fragment

import android.content.Intent
import android.view.View
import com.lorberex.activity.BillingPageActivity
import com.lorberex.model.ShoppingCart
import com.lorberex.util.ToastHelper

internal class CheckoutClickListener(private val outer: CartRequestCallback) : View.OnClickListener {
    override fun onClick(v: View?) {
        val list = ArrayList<ShoppingCart>()
        var i = 0
        // Only type-20 rows with isCheck 1 qualify, so the marker row and out-of-stock rows are
        // skipped.
        while (i < outer.fragment.itemEntityList!!.size) {
            if (outer.fragment.itemEntityList!![i].viewType == 20 && (outer.fragment.itemEntityList!![i].viewData as ShoppingCart).isCheck == 1
            ) {
                list.add(outer.fragment.itemEntityList!![i].viewData as ShoppingCart)
            }
            i++
        }
        if (list.isEmpty()) {
            ToastHelper.showToast(
                outer.fragment.context!!,
                "还没有选中商品哦！"
            )
        } else {
            // The activity is started from the fragment's host activity, so the result goes to
            // that activity's onActivityResult.
            outer.fragment.activity!!.startActivityForResult(
                Intent(
                    outer.fragment.context,
                    BillingPageActivity::class.java
                )
                    .putExtra("billingCartList", list), 9
            )
        }
    }
}
