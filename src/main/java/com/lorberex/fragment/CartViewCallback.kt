/*
 * Applies the cart adapter's callbacks to the owner fragment's views: it writes the formatted
 * total, sets the select-all box, and removes a row from the fragment's item list while notifying
 * the list's adapter. Every call looks its views up through requireView, so it must run only while
 * the fragment has a view.
 */
package com.lorberex.fragment

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.lorberex.R
import com.lorberex.adapter.ShoppingCartAdapter
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView

class CartViewCallback(val owner:CartRequestCallback): ShoppingCartAdapter.ShoppingCartCallBack {
    override fun setTotalAmount(totalAmount: String) {
        // The money_symbol string is used as a format pattern, with the adapter's total string as
        // its single argument.
        owner.fragment.requireView().findViewById<TextView>(R.id.shopping_cart_tv_total_amount).text =
            String.format(
                owner.fragment.getString(R.string.money_symbol),
                totalAmount
            )
    }

    override fun setSelectAllCheckd(checked: Boolean) {
        owner.fragment.requireView().findViewById<CheckBox>(R.id.shopping_cart_cb_select_all).isChecked = checked
    }
    override fun removeGoods(pos: Int) {
        // An out-of-range position skips the removal, but the empty-list check below still runs.
        if (pos < owner.fragment.itemEntityList!!.size) {
            owner.fragment.itemEntityList!!.removeAt(pos)
            owner.fragment.requireView().findViewById<SwipeMenuRecyclerView>(R.id.shopping_cart_rv_list)
                .adapter!!.notifyItemRemoved(pos)
            owner.fragment.requireView()
                .findViewById<SwipeMenuRecyclerView>(R.id.shopping_cart_rv_list).adapter!!
                .notifyItemChanged(pos, owner.fragment.itemEntityList!!.size - pos)
        }
        // Once the last item is gone, the list layout is hidden and the empty-cart layout is shown
        // in its place.
        if (owner.fragment.itemEntityList!!.size <= 0) {
            owner.fragment.requireView()
                .findViewById<LinearLayout>(R.id.shopping_cart_ll_list).visibility = View.GONE
            owner.fragment.requireView()
                .findViewById<LinearLayout>(R.id.shopping_cart_ll_empty).visibility = View.VISIBLE
        }
    }

}
