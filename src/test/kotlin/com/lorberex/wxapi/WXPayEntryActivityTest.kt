/*
 * Covers paying for orders and membership with Alipay and WeChat against the stub backend.
 * Alipay's outcome follows PayTask.answerPaid, which is reset after each test. WeChat's outcome
 * comes from wechatReplies(), which starts WXPayEntryActivity with the intent the SDK would send,
 * carrying a PayResp error code. The stub records a payment only once notifyPaid is called with
 * the last trade number. The tests check toasts, stored order states, VIP expiry, the screen that
 * ends on top, and how the pay type and order id in JiBianApplication route WeChat's reply.
 */
package com.lorberex.wxapi

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.lorberex.AppDriver
import com.lorberex.JiBianApplication
import com.lorberex.R
import com.lorberex.activity.MainActivity
import com.lorberex.activity.OpenMemberActivity
import com.lorberex.activity.OrdersDetailsActivity
import com.lorberex.activity.PayResultHandler
import com.lorberex.activity.PaymentSuccessfulActivity
import com.lorberex.util.PreferenceUtils
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubbackend.StubBackend
import java.time.Duration
import com.tencent.mm.opensdk.channel.a.a as WxChecksum

@RunWith(RobolectricTestRunner::class)
class WXPayEntryActivityTest {
    private lateinit var d: AppDriver
    /**
     * Set by loggedIn() from the stub session of the test phone number.
     */
    private var uid = 0

    private fun loggedIn() {
        AppDriver.backend()
        d = AppDriver()
        PreferenceUtils.put(d.app, "firstEntry", false)
        d.launch().login()
        uid = StubBackend.session("13800000000")!!.first
    }

    /** WeChat hands its pay reply to WXPayEntryActivity, as the SDK's MMessageActV2.send does. */
    private fun wechatReplies(errCode: Int) {
        // The checksum is computed from the same content, sdk value and package that are sent as
        // extras.
        val content = "weixin://sendresp"
        val sdk = 0x27000D00
        // errCode 0 means paid, -2 cancelled and -1 failed, as the tests below use them.
        val extras = Bundle().also { PayResp().apply { this.errCode = errCode }.toBundle(it) }
        d.start(Intent(d.app, WXPayEntryActivity::class.java).putExtras(extras)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_content", content)
            .putExtra("_mmessage_checksum", WxChecksum.a(content, sdk, "com.tencent.mm")))
    }

    /**
     * A second of looper time before each click keeps taps spaced apart.
     */
    private fun tap(v: View) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); v.performClick(); d.rest() }

    /** On the order's details: 立即支付, the channel (null: as preselected), 确认支付. */
    private fun payOrder(orderId: Int, channel: Int? = null) {
        d.start(Intent(d.app, OrdersDetailsActivity::class.java).putExtra("orderId", orderId))
        tap(d.top.findViewById(R.id.orders_details_bt))
        // Without a channel the preselected one is used, which is how the Alipay payments here are
        // made.
        channel?.let { tap(d.dialog()!!.findViewById(it)) }
        tap(d.dialog()!!.findViewById(R.id.select_payment_bt_apply))
    }

    @After
    fun unpaid() { PayTask.answerPaid = false }

    @Test
    fun orderIsPaidWithAlipayAndWechatOnlyWhenThePaymentAnswersPaid() {
        loggedIn()
        val alipay = StubBackend.placeOrder(uid, mapOf(7 to 1))
        payOrder(alipay)
        // With answerPaid false the payment comes back cancelled and the order stays in state 0.
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast())
        assertEquals(0, StubBackend.orderState(alipay))
        // The second try runs from the details page that is already open.
        PayTask.answerPaid = true
        tap(d.top.findViewById(R.id.orders_details_bt))
        tap(d.dialog()!!.findViewById(R.id.select_payment_bt_apply))
        assertTrue(d.top is PaymentSuccessfulActivity)
        assertEquals(1, StubBackend.orderState(alipay))

        val wechat = StubBackend.placeOrder(uid, mapOf(8 to 1))
        payOrder(wechat, R.id.select_payment_ll_wechat)
        wechatReplies(-2)
        assertEquals("已取消支付", ShadowToast.getTextOfLatestToast())
        assertEquals(0, StubBackend.orderState(wechat))
        tap(d.top.findViewById(R.id.orders_details_bt))
        tap(d.dialog()!!.findViewById(R.id.select_payment_bt_apply))
        // The backend learns that the trade was paid before WeChat's success reply arrives, so the
        // reply finds the order paid.
        StubBackend.notifyPaid(StubBackend.lastTradeNo()!!)
        wechatReplies(0)
        assertTrue(d.top is PaymentSuccessfulActivity)
        // State 1 is paid, and payType 2 is what the order records for WeChat.
        assertEquals(listOf(1, 2), listOf(StubBackend.orderState(wechat), StubBackend.orders(uid).last()["payType"].asInt))
        // The details page below heard of the payment and shows the paid order.
        val details = d.controllers.map { it.get() }.last { it is OrdersDetailsActivity && !it.isFinishing }
        assertEquals(listOf("取消订单", "微信支付"), listOf(R.id.orders_details_bt, R.id.orders_details_tv_payment_type).map { details.findViewById<TextView>(it).text.toString() })
        // Back home goes to the running main screen; the screens above it close.
        val main = d.controllers.first { it.get() is MainActivity }.get()
        d.top.onBackPressed()
        d.rest()
        // Only MainActivity may remain unfinished after going back.
        assertTrue(d.top === main && d.controllers.count { !it.get().isFinishing } == 1)
    }

    @Test
    fun membershipPaidWithWechatReturnsToTheVipTabOnlyWhenWechatAnswersPaid() {
        loggedIn()
        val main = d.top as MainActivity
        tap(main.findViewById<ViewGroup>(R.id.main_tab).getChildAt(2))
        tap(main.findViewById(R.id.vip_bt_open))
        val open = d.top as OpenMemberActivity
        // The request MainActivity made to open OpenMemberActivity is taken from its shadow for
        // the request code used later.
        val asked = generateSequence { shadowOf(main).nextStartedActivityForResult }.first { it.intent.component?.className == open.javaClass.name }
        tap(open.findViewById(R.id.wxpayLayout))
        tap(open.findViewById(R.id.open_member_bt))
        wechatReplies(-2)
        assertEquals("已取消支付", ShadowToast.getTextOfLatestToast())
        // A cancelled reply leaves the stored expiry at 0.
        assertEquals(0L, StubBackend.vipExpiry(uid))
        tap(open.findViewById(R.id.open_member_bt))
        StubBackend.notifyPaid(StubBackend.lastTradeNo()!!)
        wechatReplies(0)
        assertTrue(StubBackend.vipExpiry(uid) > System.currentTimeMillis())
        // The page that asked takes WeChat's answer: it returns 22 to the vip tab and closes, and no other opens.
        assertEquals(22, shadowOf(open).resultCode)
        assertTrue(open.isFinishing && d.top === main)
        // (Robolectric's receiveResult would look the request up by an intent that WXPayEntryActivity started again.)
        shadowOf(main).callOnActivityResult(asked.requestCode, shadowOf(open).resultCode, shadowOf(open).resultIntent)
        d.rest()
        // Once it has the result, the vip tab shows its validity line.
        assertTrue(d.texts().any { it.startsWith("会员有效期至：") })
    }

    @Test
    fun wechatReplyRoutesPaidCancelledAndFailed() {
        loggedIn()
        val id = StubBackend.placeOrder(uid, mapOf(7 to 1))
        // From the billing page (pay type 10): cancelled and failed open the order's details.
        for ((code, toast) in listOf(-2 to "已取消支付", -1 to "支付失败")) {
            // Pay type and order id are set before each reply, since they pick where
            // WXPayEntryActivity goes.
            JiBianApplication.wxPayType = 10
            JiBianApplication.orderId = id
            wechatReplies(code)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            assertEquals(id, (d.top as OrdersDetailsActivity).orderId)
        }
        // Alipay's answers on the details page: failed and too frequent have their own messages.
        for ((status, toast) in listOf("4000" to "支付失败", "5000" to "支付频率过快")) {
            // PayResultHandler is called directly with what 1 and a resultStatus map, so no
            // payment has to run.
            PayResultHandler(d.top as OrdersDetailsActivity).handleMessage(Message.obtain().apply { what = 1; obj = mapOf("resultStatus" to status) })
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        // From the order's details (pay type 13): failed stays there with its message, paid shows success.
        JiBianApplication.wxPayType = 13
        JiBianApplication.orderId = id
        wechatReplies(-1)
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())
        JiBianApplication.wxPayType = 10
        JiBianApplication.orderId = id
        // A paid reply opens PaymentSuccessfulActivity with the order id taken from
        // JiBianApplication.orderId.
        wechatReplies(0)
        assertEquals(id, (d.top as PaymentSuccessfulActivity).intent.getIntExtra("orderId", 0))
    }
}
