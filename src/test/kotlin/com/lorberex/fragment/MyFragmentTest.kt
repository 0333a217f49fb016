/*
 * Checks MainActivity's My tab. Signed in, it shows the user's name, the not-opened member mark
 * and order badges per state, and each entry opens its screen. Signed out, each protected entry
 * leads to login, and customer service first fetches a chat token. myTab() launches the app,
 * optionally logs in and runs a setup hook before opening tab index 4, so the tab loads with that
 * data. chatsOpened() counts the startCustomerServiceChat lines logged under the RongIM tag.
 */
package com.lorberex.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lorberex.AppDriver
import com.lorberex.JiBianApplication
import com.lorberex.R
import com.lorberex.activity.FeedbackActivity
import com.lorberex.activity.LoginActivity
import com.lorberex.activity.MainActivity
import com.lorberex.activity.MyAddressActivity
import com.lorberex.activity.MyOrdersActivity
import com.lorberex.activity.ServiceProviderApplyActivity
import com.lorberex.activity.SettingActivity
import com.lorberex.activity.UserInviteActivity
import com.lorberex.api.ApiClient
import com.lorberex.model.Body
import com.lorberex.util.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stubbackend.StubBackend
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MyFragmentTest {

    /**
     * before runs after login but ahead of the tab click, so whatever it creates is in place when
     * the tab loads.
     */
    private fun myTab(login: Boolean, before: (AppDriver) -> Unit = {}): Pair<AppDriver, MainActivity> {
        AppDriver.backend()
        val d = AppDriver()
        PreferenceUtils.put(d.app, "firstEntry", false)
        d.launch()
        if (login) d.login()
        before(d)
        val main = d.top as MainActivity
        main.findViewById<ViewGroup>(R.id.main_tab).getChildAt(4).performClick()
        d.rest()
        return d to main
    }

    /**
     * The count covers the whole log of the test, so each test compares against its own start of
     * zero.
     */
    private fun chatsOpened() = ShadowLog.getLogsForTag("RongIM").count { it.msg.startsWith("startCustomerServiceChat") }

    @Test
    fun myTabShowsUserAndOrderBadgesAndOpensEachEntry() {
        val (d, main) = myTab(login = true) { d ->
            // two unpaid orders, then the courier takes one on
            repeat(2) { ApiClient.request(Body(d.app, 6001, "{'addId':1,'goodsList':[{'goodsId':1,'goodsQuantity':1}]}")).execute() }
            // The first order of user id 1 moves to state 2, leaving one unpaid order and one with
            // the courier.
            StubBackend.setOrderState(StubBackend.orders(1)[0].get("orderId").asInt, 2)
        }
        assertTrue(d.texts().contains("小杭"))
        // no membership opened: the not-opened mark instead of the crown
        assertEquals(R.drawable.weikaitongzhuangtai_huiyuantubiao,
                shadowOf(main.findViewById<ImageView>(R.id.my_iv_vip_mark).drawable).createdFromResId)
        val f = main.myFragment!!
        val badges = listOf(f.prePaymentTabView, f.preGrabTabView, f.preCourierTabView, f.preEvaluateTabView)
                .map { it as TextView }.map { if (it.visibility == View.VISIBLE) it.text.toString() else "" }
        // A hidden badge reads as an empty string, so the list shows which of the four states have
        // orders.
        assertEquals(listOf("1", "", "1", ""), badges)

        val entries = mapOf(R.id.my_rl_my_orders to MyOrdersActivity::class.java, R.id.my_ll_my_orders_wait_delivery to MyOrdersActivity::class.java,
                R.id.my_rl_my_address to MyAddressActivity::class.java, R.id.my_rl_feedback to FeedbackActivity::class.java,
                R.id.my_rl_service_provider to ServiceProviderApplyActivity::class.java,
                R.id.my_rl_invited_gift to UserInviteActivity::class.java, R.id.my_rl_setting to SettingActivity::class.java)
        // Each entry must open its screen, which is then finished so that the next click lands on
        // MainActivity again.
        for ((id, screen) in entries) {
            main.findViewById<View>(id).performClick()
            d.rest(500)
            assertEquals(screen, d.top.javaClass)
            // The wait-delivery entry opens the orders screen at index 3.
            if (id == R.id.my_ll_my_orders_wait_delivery) assertEquals(3, d.top.intent.getIntExtra("index", -1))
            d.top.finish()
            d.rest(500)
        }
        // the RongCloud token came at the start, so customer service opens the chat at once
        main.findViewById<View>(R.id.my_rl_customer_service).performClick()
        d.rest(500)
        assertEquals(1, chatsOpened())
    }

    @Test
    fun loggedOutEntriesAskForLoginAndCustomerServiceWaitsForItsToken() {
        val (d, main) = myTab(login = false)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.my_bt_login).visibility)
        // Signed out, the login button and all four entries must land on LoginActivity.
        for (id in listOf(R.id.my_bt_login, R.id.my_rl_my_orders, R.id.my_rl_my_address, R.id.my_rl_feedback, R.id.my_rl_invited_gift)) {
            main.findViewById<View>(id).performClick()
            d.rest(500)
            assertEquals(LoginActivity::class.java, d.top.javaClass)
            d.top.finish()
            d.rest(500)
        }
        // without a token the first tap fetches one (9004), the next opens the chat
        JiBianApplication.rongYunToken = ""
        main.findViewById<View>(R.id.my_rl_customer_service).performClick()
        d.rest()
        assertEquals("客服正在赶来，请稍等一会儿哦", ShadowToast.getTextOfLatestToast())
        assertEquals(0, chatsOpened())
        // The token fetched by 9004 is expected to start with rc-, while the first tap only toasts
        // and opens no chat.
        assertTrue(JiBianApplication.rongYunToken.startsWith("rc-"))
        // A second of looper time passes before the next tap, which then opens the chat with the
        // token in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        main.findViewById<View>(R.id.my_rl_customer_service).performClick()
        d.rest(500)
        assertEquals(1, chatsOpened())
    }
}
