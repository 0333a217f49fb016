/*
 * Shows one order's details and lets the user refresh, cancel, delete or pay for it. Each action
 * shows loadProgressDialog and enqueues an ApiClient request whose callback object receives this
 * activity, so results return through those callbacks. orderId selects the order to fetch and is
 * set from the launching intent, a new intent or a push event. The three dialogs are built on
 * first show and then reused. EventBus registration lasts from onCreate to onDestroy, so a
 * "paySuccessful" string or a RefreshOrderDetail event triggers a refetch, and every finish
 * reports result 13.
 */
package com.lorberex.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.google.gson.Gson
import com.lorberex.ClickProxy
import com.lorberex.R
import com.lorberex.api.ApiClient
import com.lorberex.delayClick
import com.lorberex.model.Body
import com.lorberex.model.OrderDetails
import com.lorberex.model.ViewOrderDetails
import com.lorberex.model.event.RefreshOrderDetail
import com.lorberex.view.LoadProgressDialog
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrdersDetailsActivity : AppCompatActivity() {


    /**
     * Becomes 0 when the intent lacks "orderId". Only requestOrderDetails reads this field; the
     * pay, cancel and delete methods take their id as a parameter.
     */
    var orderId: Int = 0
    /**
     * Assigned in onCreate, so a request method called before onCreate would throw
     * UninitializedPropertyAccessException on show().
     */
    lateinit var loadProgressDialog: LoadProgressDialog

    var currentOrderDetails: OrderDetails? = null
    /**
     * Each dialog field stays null until its show method first runs. After that the same Dialog is
     * reused, so its listeners are bound only once.
     */
    var cancelOrderDialog: Dialog? = null
    var selectApplyMethodDialog: Dialog? = null
    var deleteOrderDialog:Dialog? = null

    var wxApi: IWXAPI? = null

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, which is the main
     * thread for an activity, so PayResultHandler handles posted messages there.
     */
    val mHandler = Handler(PayResultHandler(this))//这里把当前activity传给callback


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_orders_details)

        // Paired with unregister in onDestroy; without it EventBus would keep holding this
        // activity after it is destroyed.
        EventBus.getDefault().register(this)
        orderId = intent.getIntExtra("orderId", 0)
        val rv_list = findViewById<RecyclerView>(R.id.orders_details_rv_list)
        // A RecyclerView without a layout manager lays out no items.
        rv_list.layoutManager = LinearLayoutManager(this.baseContext)
        loadProgressDialog = LoadProgressDialog(this, R.style.loading_dialog)

        // title 设置
        val toolbar = findViewById<View>(R.id.toolbar)
        val tv_title =  toolbar.findViewById<TextView>(R.id.toolbar_title)
        tv_title.text = "订单详情"
        //设置toolbar
        setSupportActionBar(toolbar as Toolbar)
        // The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        //隐藏默认标题
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        //请求订单详情
        requestOrderDetails()
        //点击刷新重新请求数据
        val networkError = findViewById<LinearLayout>(R.id.network_error)
        // Tapping the network error view runs OrderRefreshAction with this activity to retry.
        networkError.delayClick( OrderRefreshAction(this))

    }

    fun requestOrderDetails() {
        loadProgressDialog.show()
        // Serialized with Gson, unlike the other requests, which build their body by string
        // concatenation.
        val req = Gson().toJson(ViewOrderDetails(orderId))//请求参数转json
        // Nothing in this method dismisses the loading dialog; that is left to whatever acts on
        // OrderDetailsCallback's result.
        ApiClient.request(Body(this.baseContext!!, 6004, req)).enqueue(OrderDetailsCallback(this))
    }

    fun requestWxPay(orderId: Int) {
        loadProgressDialog.show()
        // Concatenation with a single-quoted key: an orderId of 42 gives {'orderId':42}.
        val req = "{'orderId':" + orderId + "}"   //请求参数转json
        // The callback receives orderId as well as the activity, so it knows which order the
        // result belongs to.
        ApiClient.request(Body(this.baseContext, 6003, req)).enqueue(OrderDetailsWxPayCallback(this, orderId))
    }

    fun showSelectApplyMethodDialog() {
        if (selectApplyMethodDialog == null) {
            initSelectApplyMethodDialog()
        }
        selectApplyMethodDialog?.show()

    }

    private fun initSelectApplyMethodDialog() {
        selectApplyMethodDialog  = Dialog(this,R.style.dialog_bottom_full)
        selectApplyMethodDialog?.setCanceledOnTouchOutside(true)
        selectApplyMethodDialog?.setCancelable(true)
        val window = selectApplyMethodDialog?.window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.select_apply_method_animation)
            val v = View.inflate(this, R.layout.dialog_select_payment_method, null)
            // 设置支付方式默认值为支付宝支付
            val rb_alipay = v.findViewById<RadioButton>(R.id.select_payment_rb_alipay)
            // Alipay starts checked each time the dialog is first built.
            rb_alipay.isChecked = true

            // 关闭按钮
            val ib_close = v.findViewById<ImageButton>(R.id.select_payment_ib_close)
            ib_close.setOnClickListener(ClickProxy(SelectApplyMethodCloseListener(this)))

            // 支付宝支付
            val ll_alipay = v.findViewById<LinearLayout>(R.id.select_payment_ll_alipay)
            ll_alipay.setOnClickListener(ClickProxy(AlipaySelectListener(v)))

            // 微信支付
            val ll_wechat = v.findViewById<LinearLayout>(R.id.select_payment_ll_wechat)
            ll_wechat.setOnClickListener(ClickProxy(WechatSelectListener(v)))
            // 申请服务
            val bt_apply = v.findViewById<Button>(R.id.select_payment_bt_apply)
            // AlipayPayAction receives the inflated view and this activity rather than a chosen
            // payment method.
            bt_apply.delayClick(AlipayPayAction(v,this))

            window.setContentView(v)
            // Full screen width with height wrapping the content, so the dialog sits as a sheet at
            // the bottom.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    fun cancleOrder( orderId: Int) {
        loadProgressDialog.show()
        val req = "{'orderId':" + orderId + "}"   //请求参数转json
        ApiClient.request(Body(this.baseContext!!,6008,req)).enqueue(CancelOrderCallback(this,orderId))
    }


    fun requestAliPay(orderId: Int) {
        loadProgressDialog.show()
        val req = "{'orderId':" + orderId + "}"   //请求参数转json
        ApiClient.request(Body(this.baseContext!!,6009,req)).enqueue(OrderDetailsAliPayRequestCallback(this,orderId))
    }

    /**
     * 订单 orderId 的支付宝支付已结束（在支付线程上调用）：关闭支付方式选择框，结果由 mHandler 显示。
     */
    fun finishPayment(orderId: Int) {
        // Called off the main thread, so the dismiss is posted to the UI thread; if the dialog was
        // never created, ?. makes this a no-op.
        runOnUiThread { selectApplyMethodDialog?.dismiss() }
    }


    /**
     * 显示取消订单DIALOG
     */
    fun showCancelDialog() {
        if (cancelOrderDialog == null) {
            initCancelDialog()
        }
        cancelOrderDialog?.show()
    }

    private fun initCancelDialog() {
        cancelOrderDialog = Dialog(this)
        cancelOrderDialog?.setCanceledOnTouchOutside(true)
        cancelOrderDialog?.setCancelable(true)
        val window = cancelOrderDialog?.window
        if (window != null) {
            window.setGravity(Gravity.CENTER_VERTICAL)
            // requestFeature must run before setContentView below, or Android throws an
            // AndroidRuntimeException.
            window.requestFeature(Window.FEATURE_NO_TITLE)
            // A transparent window background lets only the inflated layout's own background show.
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setWindowAnimations(R.style.select_apply_method_animation)
            val v = View.inflate(this, R.layout.dialog_cancel_orders, null)
            //确定按钮
            val btnConfirm:Button = v.findViewById(R.id.cancel_orders_determine)
            btnConfirm.setOnClickListener(CancelOrderConfirmListener(v,this))
            //取消按钮
            val btnCancel = v.findViewById<Button>(R.id.cancel_orders_cancel)
            btnCancel.setOnClickListener(CancelOrderDismissListener(v,this))
            window.setContentView(v)
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }

    }

    /**
     * 显示 删除订单DIALOG
     */
    fun showDeleteDialog() {
        if (deleteOrderDialog == null) {
            initDeleteDialog()
        }
        deleteOrderDialog?.show()
    }

    private fun initDeleteDialog() {
        deleteOrderDialog = Dialog(this)
        deleteOrderDialog?.setCanceledOnTouchOutside(true)
        deleteOrderDialog?.setCancelable(true)
        val window = deleteOrderDialog?.window
        if (window != null) {
            window.setGravity(Gravity.CENTER_VERTICAL)
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setWindowAnimations(R.style.select_apply_method_animation)
            // Reuses the cancel layout: only the hint text changes, and both buttons get delete
            // listeners instead.
            val v = View.inflate(this, R.layout.dialog_cancel_orders, null)
            val hint: TextView = v.findViewById(R.id.dialog_cancel_orders_tv_hint)
            hint.text = "你确定再也不想看到该订单了吗？"
            //确定按钮
            val btnConfirm:Button = v.findViewById(R.id.cancel_orders_determine)
            btnConfirm.setOnClickListener(DeleteOrderConfirmListener(v,this))
            //取消按钮
            val btnCancel = v.findViewById<Button>(R.id.cancel_orders_cancel)

            btnCancel.setOnClickListener(DeleteOrderDismissListener(v,this))
            window.setContentView(v)
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * 删除该订单
     */
    fun deleteOrder(orderId:Int){
        loadProgressDialog.show()
        val req = "{'orderId':" + orderId + "}"   //请求参数转json
        // Unlike the other requests, this passes the activity itself as the context, and
        // DeleteOrderCallback receives no orderId.
        ApiClient.request(Body(this,6007,req)).enqueue(DeleteOrderCallback(this))
    }
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // breakHome runs before finish so MainActivity is started before this closes; super is
        // still called, and its result is returned.
        if (item!!.itemId == android.R.id.home) {
            breakHome()
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        // Every path out through finish, including the one in onActivityResult, reports result 13
        // to the caller.
        setResult(13)
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A screen started with request code 13 that returns 19 also closes this one, which in
        // turn reports 13 to its own caller.
        if (requestCode == 13 && resultCode == 19) {
            finish()
        }
    }

    // 支付成功页返回时重新请求数据
    @Subscribe
    fun onRefresh(msgType: String) {
        // With no threadMode, this runs on the posting thread, and requestOrderDetails shows a
        // dialog, so the post must come from the main thread. Any other string is ignored.
        when (msgType) {
            "paySuccessful" -> requestOrderDetails()// 支付成功页回退处理
        }
    }
    // 订单状态推送通知刷新页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushRefresh(refreshOrderDetail: RefreshOrderDetail) {
        // A push event can switch the page to a different order before refetching.
        orderId = refreshOrderDetail.orderId
        com.orhanobut.logger.Logger.d("接受到刷新订单消息")
        requestOrderDetails()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onBackPressed() {
        // Same order as the home button: MainActivity may be started before the back navigation
        // closes this activity.
        breakHome()
        super.onBackPressed()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            // Reads the new intent's extra, but getIntent() still returns the launching intent, so
            // breakHome keeps using the original "backHome" flag.
            orderId = intent.getIntExtra("orderId", 0)
            requestOrderDetails()
        }
    }

    /**
     * 回退到主界面的业务
     */
    fun breakHome() {
        // When the flag is absent it defaults to false, so leaving starts nothing extra.
        if (intent.getBooleanExtra("backHome", false)) {
            startActivity(Intent(this, MainActivity::class.java).putExtra("refreshHome",true))
        }
    }

}
