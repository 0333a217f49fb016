/*
 * Checks the membership purchase. From the main screen's third tab the user opens
 * OpenMemberActivity, picks the second plan and pays. The first attempt is answered as cancelled:
 * a toast shows, vipExpiry for uid 1 stays 0 and the screen stays on top. With PayTask.answerPaid
 * set, the same click extends membership by more than 89 days and finishes the screen with result
 * code 22. Handing that result to MainActivity changes its membership texts.
 */
package com.lorberex.activity

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.alipay.sdk.app.PayTask
import com.lorberex.AppDriver
import com.lorberex.R
import com.lorberex.util.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubbackend.StubBackend
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OpenMemberActivityTest {

    @Test
    fun vipTabOpensMembershipThatIsPaidOnlyWhenAlipayAnswersPaid() {
        AppDriver.backend()
        val d = AppDriver()
        PreferenceUtils.put(d.app, "firstEntry", false)
        d.launch().login()
        val main = d.top as MainActivity
        // Child 2 of the tab bar is the third tab.
        main.findViewById<ViewGroup>(R.id.main_tab).getChildAt(2).performClick()
        d.rest()
        assertTrue(d.texts().containsAll(listOf("小杭", "尚未开通会员", "开通会员")))

        main.findViewById<View>(R.id.vip_bt_open).performClick()
        d.rest()
        val open = d.top as OpenMemberActivity
        assertTrue(d.texts().containsAll(listOf("普通用户", "¥19.90", "¥49.90", "¥168.00", "需支付：19.90元")))
        // Selecting position 1 changes the amount due to the second plan's price.
        open.findViewById<RecyclerView>(R.id.open_member_rv).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(d.texts().contains("需支付：49.90元"))

        // the Alipay stand-in answers cancelled: nothing is paid and the screen stays
        open.findViewById<View>(R.id.open_member_bt).performClick()
        d.rest()
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast())
        assertEquals(0L, StubBackend.vipExpiry(1))
        assertTrue(d.top === open)

        // The flag is set only inside try, and finally resets it so later tests see the default
        // answer.
        PayTask.answerPaid = true
        try {
            // The main looper's clock moves one second forward between the two payment clicks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            open.findViewById<View>(R.id.open_member_bt).performClick()
            d.rest()
        } finally {
            PayTask.answerPaid = false
        }
        // 89 × 86,400,000 ms is 89 days, so expiry must lie at least that far ahead.
        assertTrue(StubBackend.vipExpiry(1) > System.currentTimeMillis() + 89 * 86_400_000L)
        assertTrue(open.isFinishing)
        assertEquals(22, shadowOf(open).resultCode)
        // Robolectric does not route the result on its own; receiveResult hands MainActivity the
        // finished screen's code and intent.
        shadowOf(main).receiveResult(open.intent, shadowOf(open).resultCode, shadowOf(open).resultIntent)
        d.rest()
        assertTrue(d.texts().contains("续费会员"))
        assertTrue(d.texts().any { it.startsWith("会员有效期至：") })
    }
}
