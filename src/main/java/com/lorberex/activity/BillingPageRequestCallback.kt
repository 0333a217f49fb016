/*
 * Builds the billing page from the server's cart reply. Valid goods are added first with isValid
 * true, then out-of-stock goods with isValid false, so valid rows come first. The pay button is
 * enabled only when some valid goods exist. A BillingPageAdapter is then wired with a remove
 * callback that edits the same shoppingCartList. Finally the subtotal is computed and the pay
 * button is hooked up to save the remark and call submitRemark.
 */
package com.lorberex.activity

import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.google.gson.Gson
import com.lorberex.R
import com.lorberex.adapter.BillingPageAdapter
import com.lorberex.delayClick
import com.lorberex.fragment.ShoppingCartListType
import com.lorberex.model.ShoppingCart
import com.lorberex.util.DensityUtil
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BillingPageRequestCallback(private val activity: BillingPageActivity) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        activity.loadProgressDialog.dismiss()
        ToastHelper.showToast(activity.baseContext!!, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        activity.loadProgressDialog.dismiss()
        // A fresh list is set before parsing, so when the reply fails to parse, no earlier items
        // carry over.
        activity.shoppingCartList = ArrayList<ShoppingCart>()

        val responseO = ResponseHandler.parseResponse(activity, response)
        if (responseO != null) {
            val gson = Gson()
            // ShoppingCartListType supplies the generic type Gson needs to build an ArrayList of
            // ShoppingCart from the JSON array.
            val effectiveGoods = gson.fromJson<ArrayList<ShoppingCart>>(responseO.data.asJsonObject["effectiveGoods"].asJsonArray, ShoppingCartListType().type)
            for (item in effectiveGoods) {
                item.isValid = true
                activity.shoppingCartList?.add(item)
            }

            val outStockArray = Gson().fromJson<ArrayList<ShoppingCart>>(responseO.data.asJsonObject["outStockArray"].asJsonArray, ShoppingCartListType().type)
            // The out-of-stock dialog appears whenever any goods are out of stock, even if valid
            // goods remain.
            if (!outStockArray.isEmpty()){
                activity.showOutStockDialog()
            }

            if (effectiveGoods.isEmpty()) {//没有有效物品时，设置付款按钮为灰色不可点击
                activity.findViewById<Button>(R.id.billing_page_bt_pay).isEnabled = false
                activity.findViewById<Button>(R.id.billing_page_bt_pay).setBackgroundResource(R.drawable.bukedianjinaniu_beijing)
            } else {//有有效物品时，重置付款按钮为可点击
                activity.findViewById<Button>(R.id.billing_page_bt_pay).isEnabled = true
                activity.findViewById<Button>(R.id.billing_page_bt_pay).setBackgroundResource(R.drawable.anniu_beijing)
            }

            for (i in 0 until outStockArray.size) {
                outStockArray[i].isValid = false
                activity.shoppingCartList?.add(outStockArray[i])
            }

            // The count covers valid and out-of-stock rows together. For example, 3 valid plus 2
            // out of stock gives 5, so the pay button gets a 30 dp margin on every side; 4 rows
            // leave its layout unchanged.
            if (activity.shoppingCartList!!.size >= 5) {
                val paybutton = activity.findViewById<Button>(R.id.billing_page_bt_pay)
                val Layoutparams = paybutton.layoutParams
                val params = LinearLayout.LayoutParams(Layoutparams)
                params.setMargins(DensityUtil.dpToPx(activity, 30f),
                        DensityUtil.dpToPx(activity, 30f), DensityUtil.dpToPx(activity, 30f),
                        DensityUtil.dpToPx(activity, 30f))
                paybutton.layoutParams = params
            }

            val billingPageAdapter = BillingPageAdapter(activity, activity.shoppingCartList!!)
            billingPageAdapter.billingPageCallBack = (object :BillingPageActivity.BillingPageCallBack{
                // Removes by index from shoppingCartList, the list passed to the adapter. Emptying
                // it closes the page. Otherwise the row removal is announced, then a change is
                // announced with the count of rows after position as payload; for example,
                // removing index 1 from 4 rows leaves 3 and sends 2.
                override fun removeListItem(position : Int){
                    activity.shoppingCartList!!.removeAt(position)
                    if (activity.shoppingCartList!!.size == 0) {
                        //当移除最后一个购物车内容时结束当前页面
                        activity.finish()
                    } else {
                        //刷新适配器中内容
                        activity.findViewById<RecyclerView>(R.id.billing_page_rv_list).adapter!!.notifyItemRemoved(position)
                        activity.findViewById<RecyclerView>(R.id.billing_page_rv_list).adapter!!.notifyItemChanged(position,activity.shoppingCartList!!.size - position)
                    }
                }
            })
            activity.findViewById<RecyclerView>(R.id.billing_page_rv_list).adapter = billingPageAdapter
            //加载底部总价
            activity.updateSubtotal(activity.shoppingCartList!!)
            //设置按钮监听
            activity.findViewById<Button>(R.id.billing_page_bt_pay).delayClick(){
                //填写备注并提交
                activity.remark = activity.findViewById<EditText>(R.id.etBillPageRemake).text.toString();
                activity.submitRemark()
            }
        }
    }
}
