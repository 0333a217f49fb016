/*
 * Runs the checkout: onCreate registers with EventBus and sends the pricing request (6002) and the
 * address request (2007), whose replies go to BillingPageRequestCallback and UserAddressCallback.
 * submitRemark runs SubmitOrderAction, then BillingOrderCallback stores orderId and calls
 * showPayDialog. The dialog's apply button sends the Alipay (6009) or WeChat (6003) request with
 * that id. Alipay results come back through paymentHandler on the main thread, while
 * BillingWxPayCallback closes the pay dialog and the page itself.
 */
package com.lorberex.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.google.gson.Gson
import com.lorberex.R
import com.lorberex.api.ApiClient
import com.lorberex.delayClick
import com.lorberex.dialog.SelectScheduledCompleteTimeDialog
import com.lorberex.model.Address
import com.lorberex.model.Body
import com.lorberex.model.CreateOrdersGoods
import com.lorberex.model.ShoppingCart
import com.lorberex.model.event.SelectScheduledTimeEvent
import com.lorberex.setToolbar
import com.lorberex.util.DateUtils
import com.lorberex.util.MemberChecker
import com.lorberex.view.LoadProgressDialog
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal
import java.util.Date

/**
 * 结算页：商品与小计、收货地址、预约送达时间、备注，提交订单 (6001) 后选择支付方式支付。
 * Opened from the cart with "billingCartList" (ArrayList<ShoppingCart>), or to order again with
 * "goodsList" (ArrayList<CreateOrdersGoods>) and "addressId".
 */
class BillingPageActivity : AppCompatActivity() {

    /**
     * Created in onCreate before the first request; requestBillingGoods and the pay requests show
     * it, and their callbacks dismiss it on success and on failure.
     */
    lateinit var loadProgressDialog: LoadProgressDialog
    /**
     * Only read through shoppingCarts; nothing in this class assigns it, so it stays null until
     * another class does.
     */
    var shoppingCartList: ArrayList<ShoppingCart>? = null
    val shoppingCarts: ArrayList<ShoppingCart>?
        get() = shoppingCartList

    var addressId: Int = 0
    /**
     * Id of the chosen delivery address: taken from the addressId extra (0 when missing) and
     * replaced when an address comes back from MyAddressActivity.
     */
    private var selectedAddress: Int = 0

    // 预约送达时间，默认为现在加上预计送达所需时间
    var selectedDate: Date = DateUtils.addEstimatedTime(Date(), SelectScheduledCompleteTimeDialog.estimatedTime)
    /**
     * Mirrors selectedDate: both start at the same value and onSelectScheduledTime sets both, but
     * this one is nullable.
     */
    var date: Date? = selectedDate
    /**
     * Never assigned in this class; reading it before something assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var scheduledTimeDialog: SelectScheduledCompleteTimeDialog

    var remark: String = ""
    /**
     * Stays 0 until BillingOrderCallback stores the id of the created order; the pay requests and
     * the pay dialog's close button send this value.
     */
    var orderId: Int = 0

    // 支付宝支付结果回到这里
    val paymentHandler = Handler(Looper.getMainLooper(), PayResultCallback(this))
    /**
     * Reached through the companion's setWxApi and getWxApi; BillingWxPayCallback replaces it on
     * each WeChat prepay reply.
     */
    private var wxApi: IWXAPI? = null
    /**
     * The most recent pay-channel dialog, kept so that selectPayChannel, BillingWxPayCallback
     * (through cancelOrderDialog) and onDestroy can dismiss it.
     */
    private var payDialog: Dialog? = null

    interface BillingPageCallBack {
        fun removeListItem(position: Int)

        fun removeGoods(pos: Int) = removeListItem(pos)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_billing_page)
        // Registered here and unregistered in onDestroy, so onSelectScheduledTime only receives
        // events while the activity exists.
        EventBus.getDefault().register(this)
        loadProgressDialog = LoadProgressDialog(this, R.style.loading_dialog)
        setToolbar(this, "确认订单", findViewById(R.id.toolbar))

        findViewById<RecyclerView>(R.id.billing_page_rv_list).layoutManager = LinearLayoutManager(baseContext)
        selectedAddress = intent.getIntExtra("addressId", 0)

        // 选择收货地址
        findViewById<View>(R.id.billing_page_ll_select_address).delayClick {
            // Request code 10 is also sent as the requestCode extra; onActivityResult acts only on
            // requestCode 10 with resultCode 5.
            startActivityForResult(Intent(this, MyAddressActivity::class.java).putExtra("requestCode", 10), 10)
        }
        // 预约送达时间
        findViewById<TextView>(R.id.billing_page_tv_scheduled_time).text = DateUtils.formatDate(selectedDate)
        findViewById<View>(R.id.billing_page_ll_scheduled_time).delayClick(ShowScheduledTimeDialogAction(this))

        // The two requests run in parallel, and only requestBillingGoods shows the progress
        // dialog.
        requestBillingGoods()
        requestAddress()
    }

    /**
     * 结算商品 (6002): the cart rows or the goods of the order to repeat.
     */
    private fun requestBillingGoods() {
        loadProgressDialog.show()
        val goodsList = ArrayList<CreateOrdersGoods>()
        @Suppress("UNCHECKED_CAST")
        val carts = intent.getSerializableExtra("billingCartList") as ArrayList<ShoppingCart>?
        if (carts != null) {
            // When billingCartList is present, goodsList is ignored. Each cart row becomes its
            // goodsId and cartNum, and a row without goodsInfo throws.
            carts.forEach { goodsList.add(CreateOrdersGoods(it.goodsInfo!!.goodsId, it.cartNum)) }
        } else {
            @Suppress("UNCHECKED_CAST")
            (intent.getSerializableExtra("goodsList") as ArrayList<CreateOrdersGoods>?)?.let { goodsList.addAll(it) }
        }
        // Wraps the Gson array under a single-quoted key, so an empty list still sends
        // {'goodsList':[]}.
        val req = "{'goodsList':" + Gson().toJson(goodsList) + "}"
        ApiClient.request(Body(baseContext, 6002, req)).enqueue(BillingPageRequestCallback(this))
    }

    // 收货地址列表 (2007)
    private fun requestAddress() {
        ApiClient.request(Body(baseContext, 2007, "{'isDefault':false}")).enqueue(UserAddressCallback(this))
    }

    fun selectedAddressId(): Int = selectedAddress

    fun updateSelectedAddress(id: Int) {
        selectedAddress = id
    }

    fun showOutStockDialog() {
        AlertDialog.Builder(this)
                .setMessage("部分商品已售罄，无法购买")
                .setPositiveButton("知道了", null)
                .show()
    }

    /**
     * 合计：有效商品的 会员价或市场价 × 数量 (the rule BillingPageAdapter uses for each row).
     */
    fun updateSubtotal(list: ArrayList<ShoppingCart>) {
        // BigDecimal keeps the cents exact, and rows whose isValid is false or null are skipped.
        // Example: valid rows of 12.50 × 2 and 3.00 × 1 give 25.00 + 3.00 = 28.00.
        var total = BigDecimal(0)
        val vipPrice = MemberChecker.isVip(this)
        list.filter { it.isValid == true }.forEach {
            val price = if (vipPrice) it.goodsInfo!!.vipPrice else it.goodsInfo!!.marketPrice
            total = total.add(price.multiply(BigDecimal(it.cartNum)))
        }
        findViewById<TextView>(R.id.billing_page_tv_subtotal).text = getString(R.string.money_symbol, total.toString())
    }

    /**
     * A quantity changed on this page: the total follows, and the cart is reloaded on return.
     */
    fun onCartChanged(list: ArrayList<ShoppingCart>) {
        updateSubtotal(list)
        // This result stays in place until finish unless it is replaced, as the pay dialog's close
        // button does with result 10.
        setResult(8, Intent().putExtra("change", true))
    }

    // 提交订单
    fun submitRemark() {
        SubmitOrderAction(findViewById(R.id.billing_page_bt_pay), this).invoke()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectScheduledTime(event: SelectScheduledTimeEvent) {
        selectedDate = event.date
        date = event.date
        findViewById<TextView>(R.id.billing_page_tv_scheduled_time).text = event.time
    }

    /**
     * 订单已创建：选择支付方式。Closing the dialog leaves the order unpaid and opens its details.
     */
    fun showPayDialog() {
        val dialog = Dialog(this, R.style.dialog_bottom_full)
        dialog.setCanceledOnTouchOutside(false)
        // setCancelable(false) also blocks Back, so only the close button or a payment callback
        // dismisses the dialog.
        dialog.setCancelable(false)
        val v = View.inflate(this, R.layout.dialog_select_payment_method, null)
        val alipay = v.findViewById<RadioButton>(R.id.select_payment_rb_alipay)
        // Alipay is preselected; the apply button reads alipay.isChecked at click time to pick the
        // channel.
        alipay.isChecked = true
        alipay.setOnClickListener(AlipaySelectListener(v))
        v.findViewById<RadioButton>(R.id.select_payment_rb_wechat).setOnClickListener(WechatSelectListener(v))
        v.findViewById<LinearLayout>(R.id.select_payment_ll_alipay).setOnClickListener(AlipaySelectListener(v))
        v.findViewById<LinearLayout>(R.id.select_payment_ll_wechat).setOnClickListener(WechatSelectListener(v))
        v.findViewById<ImageButton>(R.id.select_payment_ib_close).setOnClickListener {
            dialog.dismiss()
            // The order exists but is unpaid: result 10 with backHome goes to the opener, the
            // order's details open with backHome, and this page closes.
            setResult(10, Intent().putExtra("backHome", true))
            startActivity(Intent(this, OrdersDetailsActivity::class.java)
                    .putExtra("orderId", orderId)
                    .putExtra("backHome", true))
            finish()
        }
        // Debounced, so a double tap within CLICK_INTERVAL does not send two pay requests.
        v.findViewById<Button>(R.id.select_payment_bt_apply).delayClick {
            if (alipay.isChecked) requestAliPay() else requestWxPay()
        }
        dialog.window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.select_apply_method_animation)
            window.setContentView(v)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        // Stored before show so the pay callbacks can reach the dialog.
        payDialog = dialog
        dialog.show()
    }

    // 支付宝支付 (6009)
    private fun requestAliPay() {
        loadProgressDialog.show()
        ApiClient.request(Body(baseContext, 6009, "{'orderId':" + orderId + "}")).enqueue(BillingAliPayRequestCallback(this, 0))
    }

    // 微信支付 (6003)
    private fun requestWxPay() {
        loadProgressDialog.show()
        // orderId is passed as the callback's requestCode, which the callback stores in
        // JiBianApplication.orderId before starting WeChat.
        ApiClient.request(Body(baseContext, 6003, "{'orderId':" + orderId + "}")).enqueue(BillingWxPayCallback(this, orderId))
    }

    /**
     * Called from the Alipay thread once the channel at position (0 Alipay) has been used: the
     * channel dialog closes before the result is shown.
     */
    fun selectPayChannel(position: Int) {
        // Posted to the UI thread because the caller is the Alipay worker thread; it does nothing
        // if no pay dialog was shown.
        runOnUiThread { payDialog?.dismiss() }
    }

    /**
     * Returns the pay-channel dialog, which BillingWxPayCallback dismisses through this method.
     */
    fun cancelOrderDialog(): Dialog? = payDialog

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 从我的地址选择了地址
        if (requestCode == 10 && resultCode == 5 && data != null) {
            // Only an address picked in MyAddressActivity counts; the address list is then fetched
            // again with the new selection set.
            data.getParcelableExtra<Address>("address")?.let {
                updateSelectedAddress(it.addId)
                requestAddress()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // item!! throws if null is passed; the home (up) button closes the page.
        if (item!!.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed so the dialog does not outlive the activity's window.
        payDialog?.dismiss()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        fun setWxApi(activity: BillingPageActivity, api: IWXAPI) {
            activity.wxApi = api
        }

        fun getWxApi(activity: BillingPageActivity): IWXAPI? = activity.wxApi
    }
}
