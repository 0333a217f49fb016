/*
 * Opens feedback from the fifth main tab and tries it three ways. Blank text is refused with a
 * toast and stores nothing, and 250 characters are cut to 200. A real text is stored with the
 * user's id and located position, and the screen then finishes. submit idles one second before
 * each click so a tap that follows too soon is not dropped.
 */
package com.lorberex.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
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
class FeedbackActivityTest {

    @Test
    fun feedbackIsStoredWithTheLocatedAddressAfterItsChecks() {
        AppDriver.backend()
        val d = AppDriver()
        PreferenceUtils.put(d.app, "firstEntry", false)
        d.launch().login()
        d.top.findViewById<ViewGroup>(R.id.main_tab).getChildAt(4).performClick()
        d.rest()
        d.top.findViewById<View>(R.id.my_rl_feedback).performClick()
        d.rest()
        val screen = d.top as FeedbackActivity
        val text = screen.findViewById<EditText>(R.id.feedback_ed)
        val submit = {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            screen.findViewById<View>(R.id.feedback_button_commit).performClick()
            d.rest()
        }

        // Spaces only count as empty, so the check stops the submit before anything reaches
        // StubBackend.
        text.setText("   ")
        submit()
        assertEquals("还没有输入反馈哦", ShadowToast.getTextOfLatestToast())
        assertTrue(StubBackend.feedback().isEmpty())

        text.setText("快".repeat(250))
        assertEquals(200, text.text.length)
        assertEquals("200/200", screen.findViewById<TextView>(R.id.feedback_tv_length).text.toString())

        text.setText("配送很快，希望多上些水果")
        submit()
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
        val stored = StubBackend.feedback().single()
        // The feedback text is expected under the goodsName key of the stored record.
        assertEquals("配送很快，希望多上些水果", stored.get("goodsName").asString)
        assertEquals(1, stored.get("userId").asInt)
        assertEquals(120.15, stored.get("longitude").asDouble, 1e-6)
        // The located address is searched for in any field, since the test does not fix its key.
        assertTrue(stored.entrySet().any { it.value.toString().contains("浙江省杭州市西湖区文三路") })
    }
}
