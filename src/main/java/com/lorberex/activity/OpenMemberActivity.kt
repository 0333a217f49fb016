/*
 * Runs a membership purchase screen. On create it shows the loading dialog and requests the plans
 * with code 9003, handled by OpenMemberCallback. It then fills the header from LocationUtils and
 * wires the payment toggles. The pay button sends openType and payMethod with code 9002 to
 * OpenMemberPayCallback. A true payResult arriving through onNewIntent returns result 22 and
 * closes the screen.
 */
package com.lorberex.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorberex.R
import com.lorberex.api.ApiClient
import com.lorberex.delayClick
import com.lorberex.model.Body
import com.lorberex.model.VipInfo
import com.lorberex.setToolbar
import com.lorberex.util.LocationUtils
import com.lorberex.view.LoadProgressDialog
import com.tencent.mm.opensdk.openapi.IWXAPI
import kotlinx.android.synthetic.main.activity_open_member.*
import java.math.BigDecimal

@Suppress("InflateParams", "DEPRECATION")
class OpenMemberActivity : AppCompatActivity() {
    lateinit var loadProgressDialog: LoadProgressDialog
    lateinit var vipInfoList: ArrayList<VipInfo>;
    private var money: BigDecimal? = null

    /**
     * The chosen plan's vipPriceId, set by OpenMemberCallback and VipPriceSelectHandler; 0 until
     * the plans load.
     */
    var openType :Int = 0


    /**
     * The dialog must exist before initData shows it, and the views must be inflated before
     * initView touches them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadProgressDialog = LoadProgressDialog(this, R.style.loading_dialog)
        setContentView(R.layout.activity_open_member)
        setToolbar(this, "优享会员", toolbar)
        initData()
        initView()
        initEvent()
    }

    private fun initData() {
        loadProgressDialog.show()
        ApiClient.request(Body(baseContext!!, 9003)).enqueue(OpenMemberCallback(this))
    }

    private fun initView() {
        Glide.with(this).load(R.mipmap.ic_launcher).apply(RequestOptions.bitmapTransform(com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(logo)
        phoneNumber.text = LocationUtils.getPhoneNumber(baseContext)
        open_member_cb_alipay.isChecked = true
        if (LocationUtils.isVip(baseContext)) {
            open_member_tv_current_status.text = "尊贵会员"
            vipMark.setImageResource(R.drawable.huangguang)
        } else {
            open_member_tv_current_status.text = "普通用户"
            vipMark.setImageResource(R.drawable.weikaitongzhuangtai_huiyuantubiao)
        }

    }

    /**
     * 1 means the Alipay box and 0 the WeChat Pay box. The default of 1 matches the Alipay box
     * that initView checks.
     */
    private var payMethod : Int = 1


    val mHandler = Handler(OpenMemberHandlerCallback(this))

    private fun initEvent() {
        // Tapping the network error view retries the plan request.
        delayClick(network_error,{ initData() })

        // Checking Alipay sets 1, then unchecks WeChat, whose listener sees false and also sets 1.
        // Each path therefore settles on one consistent value.
        open_member_cb_alipay.setOnCheckedChangeListener{buttonView, isChecked ->
            if(isChecked){
                payMethod = 1
                open_member_cb_wechat_pay.isChecked = false
            }else{
                payMethod = 0
            }
        }
        wxpayLayout.setOnClickListener {
            payMethod = 0
            open_member_cb_alipay.isChecked = false
            open_member_cb_wechat_pay.isChecked = true
        }
        alipayLayout.setOnClickListener {
            payMethod = 1
            open_member_cb_alipay.isChecked = true
            open_member_cb_wechat_pay.isChecked = false
        }
        open_member_cb_wechat_pay.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                payMethod = 0
                open_member_cb_alipay.isChecked = false
            } else {
                payMethod = 1
            }
        }

        delayClick(open_member_bt,{ requestPay() })
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item!!.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A missing extra reads as false, so the screen stays open.
        val payResult = intent!!.getBooleanExtra("payResult", false)
        if (payResult) {
            setResult(22, Intent().putExtra("payResult", true))
            finish()
        }
    }


    private var msgApi: IWXAPI? = null

    fun requestPay() {
        loadProgressDialog.show()
        // Builds a single-quoted JSON-like string. For example, openType 5 with payMethod 1 gives
        // {'openType':5,'payMethod':1}.
        val params :String ="{'openType':" + openType + ",'payMethod':" + payMethod + "}"
        ApiClient.request(Body(baseContext!!, 9002, params)).enqueue(OpenMemberPayCallback(this))
    }


    /**
     * Result 1 closes this screen. Result 2 refreshes the header, and because the listeners are
     * already attached, rechecking Alipay there also resets payMethod to 1.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == 1){
            finish()
        }
        if(resultCode == 2){
            initView()
        }
    }
}
