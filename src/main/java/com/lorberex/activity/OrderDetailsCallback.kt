/*
 * Retrofit callback that loads one order's details into the views of OrdersDetailsActivity. On a
 * response it dismisses the progress dialog and lets ResponseHandler parse the body. It then
 * either shows the network error view, or uses Gson to turn the data object into
 * activity.currentOrderDetails. From that stored order it fills the scheduled time, payment type,
 * remark, courier card, creation time, action button, address, goods list and totals. Click
 * actions get this callback, so they reach the activity and the stored order through it. A failed
 * call shows the same error view and a toast.
 */
package com.lorberex.activity

import android.view.View
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.gson.GsonBuilder
import com.lorberex.R
import com.lorberex.adapter.GoodsListAdapter
import com.lorberex.constants.ALIPAY_PAY_FLAG
import com.lorberex.constants.WX_PAY_FLAG
import com.lorberex.delayClick
import com.lorberex.model.OrderDetails
import com.lorberex.setVisibility
import com.lorberex.util.DateUtils
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import com.orhanobut.logger.Logger
import java.math.BigDecimal
import kotlinx.android.synthetic.main.activity_orders_details.*
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrderDetailsCallback(val activity: OrdersDetailsActivity) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        // Dismissed before anything else so the dialog closes whatever the outcome; onFailure does
        // the same.
        activity.loadProgressDialog.dismiss()
        // A null result counts as a failed load: only the error view is shown and no field is
        // filled or cleared.
        val responseResult = ResponseHandler.parseResponse(activity, response)
        when (responseResult) {
            null -> activity.network_error.setVisibility(true)
            else -> {
                activity.network_error.setVisibility(false)
                // Date fields in the JSON are read with this pattern; creTime is parsed with the
                // same pattern further down.
                val gson = GsonBuilder()
                        .setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .create()
                // The order is kept on the activity rather than locally, so later clicks such as
                // CallCourierAction can read it.
                activity.currentOrderDetails = gson.fromJson<OrderDetails>(responseResult.data.asJsonObject, OrderDetailsTypeToken().type)
                activity.currentOrderDetails?.let { details ->
                    details.scheduledCompleteEndTime?.let {
                        activity.orders_details_tv_orders_scheduled_time.visibility = View.VISIBLE
                        activity.orders_details_tv_orders_scheduled_time.text = "预计送达时间：$it"
                    } ?: { activity.orders_details_tv_orders_scheduled_time.visibility = View.GONE }.invoke()
                }
                //设置支付方式
                activity.currentOrderDetails?.payType?.let { payType ->
                    activity.orders_details_ll_pay_type.visibility = View.VISIBLE
                    // A null payType skips this whole block and leaves the row's visibility as it
                    // was. An unknown flag is logged and the row is hidden.
                    when (activity.currentOrderDetails?.payType) {
                        ALIPAY_PAY_FLAG -> {
                            activity.orders_details_iv_pay.setImageResource(R.drawable.zhifubaozhifu_tubiao)
                            activity.orders_details_tv_payment_type.text = "支付宝支付"
                        }
                        WX_PAY_FLAG -> {
                            activity.orders_details_iv_pay.setImageResource(R.drawable.wiexin_tubiao)
                            activity.orders_details_tv_payment_type.text = "微信支付"
                        }
                        else -> {
                            Logger.e("错误的支付标识：%s", activity.currentOrderDetails?.payType)
                            activity.orders_details_ll_pay_type.visibility = View.GONE
                        }
                    }
                }

                //订单备注信息
                activity.tvOrderRemake.text = activity.currentOrderDetails?.remark ?: "无备注信息"
                //配送员信息模块显示与隐藏
                when (activity.currentOrderDetails?.orderState) {
                    // A state outside -2 to 4 matches neither branch and leaves the card's
                    // visibility unchanged.
                    0, -1, -2, 1 -> activity.cvContantCourier.visibility = View.GONE
                    2, 3, 4 -> {
                        activity.cvContantCourier.visibility = View.VISIBLE
                        // In this code the courier image is the app launcher icon, cropped to a
                        // circle, not a per-courier picture.
                        Glide.with(activity)
                                .load(R.mipmap.ic_launcher)
                                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                                .into(activity.ivCourierImg)
                        activity.tvCourierName.text = activity.currentOrderDetails?.courierName ?: "配送员"
                        // The action gets this callback so that, when tapped, it can read the
                        // order stored on the activity.
                        activity.ivCallCourier.delayClick(CallCourierAction(this))
                    }
                }
                // creTime must be non-null. It is parsed with the Gson date pattern and rendered
                // again in DateUtils.formatDate's output format.
                activity.orders_details_tv_orders_cre_time.text = "创建时间：${DateUtils.formatDate(DateUtils.parseDate(activity.currentOrderDetails!!.creTime, "yyyy-MM-dd HH:mm:ss"))}"// 创建时间
                //交易
                when (activity.currentOrderDetails?.orderState) {
                    // States 0, 1, 3 and 4 attach their action; -1 and -2 offer deleting the order;
                    // 2 has no action, so a listener of the order's earlier state is dropped.
                    0 -> {//待支付
                        activity.orders_details_bt.setBackgroundResource(R.drawable.anniu_beijing)
                        activity.orders_details_bt.text = "立即支付"
                        activity.orders_details_bt.setOnClickListener(PayNowClickListener(this))
                    }
                    -1 -> {//已取消
                        activity.orders_details_bt.setBackgroundResource(R.drawable.bukedianjinaniu_beijing)
                        activity.orders_details_bt.text = "已取消"
                        activity.orders_details_bt.setOnClickListener { activity.showDeleteDialog() }
                    }
                    1 -> {
                        activity.orders_details_bt.setBackgroundResource(R.drawable.anniu_beijing)
                        activity.orders_details_bt.text = "取消订单"
                        activity.orders_details_bt.setOnClickListener(CancelOrderClickListener(this))
                    }
                    2 -> {//配送中
                        activity.orders_details_bt.setBackgroundResource(R.drawable.bukedianjinaniu_beijing)
                        activity.orders_details_bt.text = "正在配送"
                        activity.orders_details_bt.setOnClickListener(null)
                    }
                    -2 -> {//订单过期
                        activity.orders_details_bt.setBackgroundResource(R.drawable.bukedianjinaniu_beijing)
                        activity.orders_details_bt.text = "已过期"
                        activity.orders_details_bt.setOnClickListener { activity.showDeleteDialog() }
                    }
                    3 -> {//待评价
                        activity.orders_details_bt.setBackgroundResource(R.drawable.anniu_beijing)
                        activity.orders_details_bt.text = "去评价"
                        activity.orders_details_bt.setOnClickListener(EvaluationClickListener(this))
                    }
                    4 -> {
                        activity.orders_details_bt.setBackgroundResource(R.drawable.anniu_beijing)
                        activity.orders_details_bt.text = "再来一单"
                        activity.orders_details_bt.setOnClickListener(BillingClickListener(this))
                    }
                }
                activity.orders_details_tv_name.text = activity.currentOrderDetails?.userAddInfo?.userName
                activity.orders_details_tv_phone.text = activity.currentOrderDetails?.userAddInfo?.userPhone
                // Joins province, city, area, community and street address directly, with no
                // separator between the parts.
                activity.orders_details_tv_address.text = activity.currentOrderDetails?.userAddInfo?.province + activity.currentOrderDetails?.userAddInfo?.city + activity.currentOrderDetails?.userAddInfo?.area + activity.currentOrderDetails?.userAddInfo?.community + activity.currentOrderDetails?.userAddInfo?.userAddress
                // goodsList must be non-null here and for both totals below.
                activity.orders_details_rv_list.adapter = GoodsListAdapter(activity, activity.currentOrderDetails?.goodsList!!)

                //订单总价
                var sum = BigDecimal(0.0)
                // Sums subTotal exactly with BigDecimal: subtotals 12.50 and 3.00 give 15.50. A
                // null subTotal throws.
                activity.currentOrderDetails?.goodsList!!.forEach {
                    sum = sum.add(it.subTotal!!)
                }
                // With more than five goods, the button's margins become dp_30 on the left, dp_10
                // on top, dp_30 on the right and dp_30 at the bottom. Copying the current params
                // keeps its width and height. With five or fewer, the margins stay untouched.
                if (activity.currentOrderDetails?.goodsList!!.size > 5) {
                    val mLayoutParams = LinearLayout.LayoutParams(activity.orders_details_bt.layoutParams)
                    mLayoutParams.setMargins(
                            activity.resources.getDimension(R.dimen.dp_30).toInt(),
                            activity.resources.getDimension(R.dimen.dp_10).toInt(),
                            activity.resources.getDimension(R.dimen.dp_30).toInt(),
                            activity.resources.getDimension(R.dimen.dp_30).toInt())
                    activity.orders_details_bt.layoutParams = mLayoutParams
                }
                //商品总数量
                var goodsSum = 0
                // Counts units, not lines: quantities 2 and 3 give a total of 5.
                activity.currentOrderDetails?.goodsList!!.forEach {
                    goodsSum += it.goodsQuantity
                }
                // The order number goes in through getString's format argument; the count and sum
                // below are filled in by String.format.
                activity.orders_details_tv_orders_num.text = String.format(activity.getString(R.string.orders_no, activity.currentOrderDetails?.orderNo))
                activity.orders_details_tv_total.text = String.format(activity.getString(R.string.orders_goods_amount), goodsSum)
                activity.orders_details_tv_total_money.text = String.format(activity.getString(R.string.orders_goods_total_amount), sum)
            }
        }
    }

    /**
     * Shows the same error view as a null parse result, and also a toast.
     */
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        activity.loadProgressDialog.dismiss()
        activity.network_error.visibility = View.VISIBLE
        ToastHelper.showToast(activity.baseContext, "网络无法访问")
    }
}
