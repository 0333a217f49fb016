/*
 * Turns the reply to a cart-loading request into the state of ShoppingCartFragment. On failure it
 * shows the network error panel and a toast. On success it saves the reply as JSON in
 * recordResult, updates the cart quantity, and refills itemEntityList with three kinds of rows:
 * in-range items, one marker row, then out-of-stock items. It then creates or refreshes the
 * adapter, attaches listener objects that reach the fragment through this callback, and writes the
 * total of the selected lines. Every piece of state it touches is a field of the fragment.
 */
package com.lorberex.fragment

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.lorberex.ClickProxy
import com.lorberex.JiBianApplication
import com.lorberex.R
import com.lorberex.activity.MainActivity
import com.lorberex.adapter.ShoppingCartAdapter
import com.lorberex.model.ItemEntity
import com.lorberex.model.ShoppingCart
import com.lorberex.util.LocationUtils
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.math.BigDecimal

class CartRequestCallback(val fragment: ShoppingCartFragment) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        // The safe call skips dismissal when no dialog was created, and the failure path runs
        // whether or not one was created.
        fragment.loadProgressDialog?.dismiss()
        fragment.requireView().findViewById<LinearLayout>(R.id.network_error).visibility =
            View.VISIBLE
        ToastHelper.showToast(
            fragment.myContext!!,
            "网络无法访问"
        )
    }

    override fun onResponse(
        call: Call<ResponseBody>?,
        response: Response<ResponseBody>?
    ) {
        fragment.loadProgressDialog?.dismiss()
        // A success hides any error panel left by an earlier failure.
        fragment.requireView().findViewById<LinearLayout>(R.id.network_error).visibility =
            View.GONE
        // A null result means no views other than the dialog and error panel change.
        val result =
            ResponseHandler.parseResponse(fragment.myContext as Activity, response)
        if (result != null) {
            //保存结果给备用
            fragment.recordResult = Gson().toJson(result)
            //购物车结果数据处理
            var totalPrice = BigDecimal(0.0)
            // Both keys must exist in data as arrays, because a missing key returns null from
            // Gson's JsonObject and calling asJsonArray on it throws before any list is built.
            val cartRangeList: ArrayList<ShoppingCart> = Gson().fromJson(
                result.data.asJsonObject["cartRangeList"].asJsonArray,
                ShoppingCartListType().type
            )
            val outStockList: List<ShoppingCart> = Gson().fromJson(
                result.data.asJsonObject["outStockList"].asJsonArray,
                ShoppingCartListType().type
            )
            // The count covers both lists, so range items with cartNum 2 and 3 plus one
            // out-of-stock item with cartNum 1 give 6.
            var num = 0
            for (item in cartRangeList) {
                num += item.cartNum
            }
            for (item in outStockList) {
                num += item.cartNum
            }
            //更新本地数据
            if (fragment.activity is MainActivity) {
                // The global quantity and the badge refresh happen only when the host activity is
                // MainActivity.
                JiBianApplication.cartQuantity = num
                (fragment.activity as MainActivity).reductionMessageNumber()
            }
            //布局设置
            if (cartRangeList.isNotEmpty() || outStockList.isNotEmpty()) {
                fragment.requireView().findViewById<LinearLayout>(R.id.shopping_cart_ll_empty).visibility =
                    View.GONE
                fragment.requireView().findViewById<LinearLayout>(R.id.shopping_cart_ll_list).visibility =
                    View.VISIBLE
                if (fragment.adapter != null) {
                    // Old rows are cleared only once an adapter exists, so the list that adapter
                    // holds is refilled in place rather than replaced.
                    fragment.itemEntityList!!.clear()
                }
                //判断是否存在可结算商品
                var choice = false
                for (item in cartRangeList) {
                    fragment.itemEntityList!!.add(ItemEntity(20, item))
                }
                // The marker row carries a placeholder object and is added only when out-of-stock
                // items exist, giving the order 20 rows, one 22 row, then 21 rows.
                if (outStockList.isNotEmpty()) {
                    fragment.itemEntityList!!.add(ItemEntity(22, Any()))
                }
                for (item in outStockList) {
                    fragment.itemEntityList!!.add(ItemEntity(21, item))
                }
                // choice becomes true exactly when at least one type-20 row exists, which is the
                // same as cartRangeList being non-empty.
                for (item in fragment.itemEntityList!!) {
                    if (item.viewType == 20) {
                        choice = true
                        break
                    }
                }
                //关联事件
                fragment.requireView().findViewById<Button>(R.id.shopping_cart_bt_settlement)
                    .setOnClickListener(ClickProxy(CheckoutClickListener(this)))
                // Both listeners receive this callback and reach the fragment's list through its
                // fragment property.
                fragment.requireView().findViewById<CheckBox>(R.id.shopping_cart_cb_select_all)
                    .setOnCheckedChangeListener(SelectAllCheckedListener(this))
                //全选开关判断
                fragment.requireView().findViewById<CheckBox>(R.id.shopping_cart_cb_select_all).isClickable =
                    choice
                // The adapter is created and bound to the recycler view once, and later replies
                // only notify it of the new contents.
                if (fragment.adapter == null) {
                    fragment.adapter = ShoppingCartAdapter(
                        fragment.context!!,
                        fragment.itemEntityList!!
                    )
                    fragment.requireView().findViewById<SwipeMenuRecyclerView>(R.id.shopping_cart_rv_list).adapter =
                        fragment.adapter
                } else {
                    fragment.adapter!!.notifyDataSetChanged()
                }
                if (fragment.context is MainActivity) {
                    // The home callback is set only when the fragment's context is MainActivity.
                    fragment.adapter!!.setHomeCallBack(CartAdapterHomeCallback(this))
                }
                //多业务对接监听
                fragment.adapter!!.setShoppingCartListener(CartViewCallback(this))
                // The box is checked first, and the loop below unchecks it if any type-20 row has
                // isCheck other than 1. Because SelectAllCheckedListener ignores unpressed
                // changes, these changes made in code send no request.
                fragment.requireView().findViewById<CheckBox>(R.id.shopping_cart_cb_select_all)
                    .isChecked = true
                // 会员按会员价合计
                val mpc = LocationUtils.isVip(fragment.context!!)
                for (i in 0 until fragment.itemEntityList!!.size) {
                    if (fragment.itemEntityList!![i].viewType == 20 && (fragment.itemEntityList!![i].viewData as ShoppingCart).isCheck != 1) {
                        fragment.requireView().findViewById<CheckBox>(R.id.shopping_cart_cb_select_all).isChecked =
                            false
                    }
                    // Only selected type-20 rows add to the total, so lines of 10.50 × 2 and 3.00
                    // × 1 sum to 24.00, and out-of-stock rows never count.
                    if (fragment.itemEntityList!![i].viewType == 20 && (fragment.itemEntityList!![i].viewData as ShoppingCart).isCheck == 1) {
                        if (!mpc) totalPrice =
                            totalPrice.add((fragment.itemEntityList!![i].viewData as ShoppingCart).goodsInfo!!.marketPrice.multiply(
                                BigDecimal((fragment.itemEntityList!![i].viewData as ShoppingCart).cartNum)
                            )) else totalPrice =
                            totalPrice.add((fragment.itemEntityList!![i].viewData as ShoppingCart).goodsInfo!!.vipPrice.multiply(
                                BigDecimal((fragment.itemEntityList!![i].viewData as ShoppingCart).cartNum)
                            ))
                    }
                }
                // totalPrice is passed as the argument of the money_symbol format string.
                fragment.requireView().findViewById<TextView>(R.id.shopping_cart_tv_total_amount).text =
                    String.format(
                        fragment.getString(R.string.money_symbol),
                        totalPrice
                    )
            } else {
                // When both lists are empty, only the empty panel shows, and the list and
                // listeners stay as they were.
                fragment.requireView().findViewById<LinearLayout>(R.id.shopping_cart_ll_empty).visibility =
                    View.VISIBLE
                fragment.requireView().findViewById<LinearLayout>(R.id.shopping_cart_ll_list).visibility =
                    View.GONE
            }
        }
    }
}
