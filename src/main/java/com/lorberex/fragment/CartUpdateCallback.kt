/*
 * Handles the server reply to a cart request made from the shopping cart menu listener, where
 * success removes the row at the given position. A failure dismisses the progress dialog and shows
 * a network toast. A parsed reply removes the row, then either shows the empty layout or
 * recomputes the checked total and the select-all box. It then stores the remaining quantity
 * globally, lowers the activity's badge and posts the removed cart with quantity zero over
 * EventBus.
 */
package com.lorberex.fragment

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.lorberex.JiBianApplication
import com.lorberex.R
import com.lorberex.activity.MainActivity
import com.lorberex.model.ShoppingCart
import com.lorberex.show
import com.lorberex.util.LocationUtils
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import java.math.BigDecimal
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * position indexes itemEntityList directly, so it must still point at the same row when the reply
 * arrives.
 */
class CartUpdateCallback(
    private val fragment: ShoppingCartMenuItemClickListener,
    private val position: Int
) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // The dialog is dismissed first so it does not stay on screen after a network error.
        fragment.shoppingCartFragment.loadProgressDialog?.dismiss()
        ToastHelper
            .showToast(fragment.shoppingCartFragment.context!!, "请检查您的网络")
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        fragment.shoppingCartFragment.loadProgressDialog?.dismiss()
        val parsedResponse = ResponseHandler
            .parseResponse(fragment.shoppingCartFragment.activity!!, response)
        // All list and total changes happen only for a non-null parse result; otherwise the screen
        // stays as it was.
        if (parsedResponse != null) {
            fragment.shoppingCartFragment.context?.let { show(it, parsedResponse.msg) }
            // Read before removeData shifts the list, so position still refers to this item.
            val shoppingCart = fragment.shoppingCartFragment.itemEntityList!![position].viewData as ShoppingCart
            // 移除列表中的对应项
            fragment.shoppingCartFragment.adapter?.removeData(position)
            // Stays 0 when the list becomes empty, which resets the global count.
            var cartQuantity = 0
            if (fragment.shoppingCartFragment.itemEntityList!!.size == 0) {
                // 列表中没有数据提示加入购物车
                fragment.shoppingCartFragment.requireView().findViewById<LinearLayout>(
                    R.id.shopping_cart_ll_empty
                ).visibility =
                    View.VISIBLE
                fragment.shoppingCartFragment.requireView().findViewById<LinearLayout>(
                    R.id.shopping_cart_ll_list
                ).visibility =
                    View.GONE
            } else {
                // 列表中有数据修改合计
                var priceSum = BigDecimal(0.0)
                val isVip = LocationUtils.isVip(
                    fragment.shoppingCartFragment.context!!
                )
                // One pass does three jobs: it clears select-all, sums checked prices and counts
                // quantity.
                val it = fragment.shoppingCartFragment.itemEntityList?.iterator()
                while (it?.hasNext() == true) {
                    val item = it.next()
                    if (20 == item.viewType) {
                        val cart = item.viewData as ShoppingCart
                        // A null isCheck or any value other than 1 counts as unchecked; the box is
                        // only cleared here, never set back to true.
                        if (null == cart.isCheck || 1 != cart.isCheck) {
                            fragment.shoppingCartFragment.requireView().findViewById<CheckBox>(
                                R.id.shopping_cart_cb_select_all
                            ).isChecked = false
                        }
                    }
                    if (20 == item.viewType) {
                        val cart = item.viewData as ShoppingCart
                        if (null != cart.isCheck && 1 == cart.isCheck) {
                            // For example, checked rows priced 12.50 × 2 and 3.00 × 1 give 28.00,
                            // using marketPrice for non-VIP and vipPrice for VIP.
                            priceSum = if (!isVip) {
                                priceSum.add(
                                    (item.viewData as ShoppingCart).goodsInfo!!.marketPrice.multiply(
                                        BigDecimal((item.viewData as ShoppingCart).cartNum)
                                    )
                                )
                            } else {
                                priceSum.add(
                                    (item.viewData as ShoppingCart).goodsInfo!!.vipPrice.multiply(
                                        BigDecimal((item.viewData as ShoppingCart).cartNum)
                                    )
                                )
                            }
                        }
                    }
                    // Type 21 rows add to the quantity but never to the price total.
                    if (20 == item.viewType || 21 == item.viewType) cartQuantity += (item.viewData as ShoppingCart).cartNum
                }
                fragment.shoppingCartFragment.requireView()
                    .findViewById<TextView>(R.id.shopping_cart_tv_total_amount).text =
                    String.format(
                        fragment.shoppingCartFragment.getString(R.string.money_symbol), priceSum
                    )
            }
            JiBianApplication.cartQuantity = cartQuantity
            (fragment.shoppingCartFragment.activity as? MainActivity)?.reductionMessageNumber()
            // Zeroing cartNum before posting lets subscribers see this item's quantity as 0.
            shoppingCart.cartNum = 0
            EventBus.getDefault()
                .post(shoppingCart)
        }
    }
}
