/*
 * Covers the login screen: the agreement link, the phone check, the resend countdown on the code
 * button, refused and accepted codes, and an expired session. On login, the uid and token from
 * StubBackend's session are stored through PreferenceUtils. On an expired token, both are cleared
 * and one LoginActivity opens with the expired extra, and no second one opens while it is up.
 * Logging in again brings back the running main screen and closes those above it. phoneValidation
 * checks PhoneValidator directly.
 */
package com.lorberex.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.lorberex.AppDriver
import com.lorberex.JiBianApplication
import com.lorberex.R
import com.lorberex.util.PhoneValidator
import com.lorberex.util.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubbackend.StubBackend
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Test
    fun codeCountsDownWrongCodeIsRefusedRightCodeLogsIn() {
        AppDriver.backend()
        val d = AppDriver()
        PreferenceUtils.put(d.app, "firstEntry", false)
        d.launch()
        val main = d.top as MainActivity
        d.start(Intent(d.app, LoginActivity::class.java))
        val login = d.top as LoginActivity
        login.findViewById<View>(R.id.login_tv_agreement).performClick()
        assertTrue(d.rest().top is WebActivity)
        d.top.finish()
        d.rest()

        val phone = login.findViewById<TextView>(R.id.login_et_phone)
        val getCode = login.findViewById<Button>(R.id.login_bt_get_code)
        // Eleven digits but a wrong second digit: refused with a toast before any request is made.
        phone.text = "12800000000"
        getCode.performClick()
        assertEquals("手机号格式不正确哦！", ShadowToast.getTextOfLatestToast())
        phone.text = "13800000000"
        getCode.performClick()
        d.rest()
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast())
        assertFalse(getCode.isEnabled)
        // Reads the seconds by dropping the label's suffix; toInt throws once the label has turned
        // back.
        fun secondsLeft() = getCode.text.toString().removeSuffix("秒后重新获取").toInt()
        val start = secondsLeft()
        // 59 or 60, because one tick may already have run by the time the label is read.
        assertTrue(start in 59..60)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals(start - 30, secondsLeft())
        // The first wait leaves exactly 30 seconds less, for example 60 to 30. Another 31 seconds
        // pass the end from either start, so the button is enabled again with its first label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertTrue(getCode.isEnabled)
        assertEquals("获取验证码", getCode.text.toString())

        // A code of zeros is refused by StubBackend, and the agreement box is ticked so only the
        // code can cause the refusal.
        login.findViewById<TextView>(R.id.login_et_code).text = "000000"
        login.findViewById<CheckBox>(R.id.login_cb_agree).isChecked = true
        login.findViewById<View>(R.id.login_bt_login).performClick()
        d.rest()
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        assertTrue(d.top is LoginActivity)
        // uid still reads its default 0, so the refused login stored nothing.
        assertEquals(0, PreferenceUtils.get(d.app, "uid", 0))

        login.findViewById<TextView>(R.id.login_et_code).text = StubBackend.smsCode("13800000000")
        login.findViewById<View>(R.id.login_bt_login).performClick()
        d.rest()
        assertTrue(d.top is MainActivity)
        val (uid, token) = StubBackend.session("13800000000")!!
        assertEquals(uid, PreferenceUtils.get(d.app, "uid", 0))
        assertEquals(token, PreferenceUtils.get(d.app, "token", ""))
        main.findViewById<ViewGroup>(R.id.main_tab).getChildAt(4).performClick()
        d.rest()
        assertTrue(d.texts().contains("小杭"))
    }

    @Test
    fun expiredSessionClearsUidAndTokenAndOpensLoginOnce() {
        JiBianApplication.isInLogin = false // a login screen left open by an earlier test in this JVM
        AppDriver.backend()
        val d = AppDriver()
        PreferenceUtils.put(d.app, "firstEntry", false)
        d.launch().login()
        val main = d.top
        // Only the token is spoiled; the request made when MyAddressActivity opens gets the
        // expired answer.
        PreferenceUtils.put(d.app, "token", "expired")
        d.start(Intent(d.app, MyAddressActivity::class.java))
        assertTrue(d.top is LoginActivity)
        assertTrue(d.top.intent.getBooleanExtra("expired", false))
        assertEquals(0, PreferenceUtils.get(d.app, "uid", 0))
        assertEquals("", PreferenceUtils.get(d.app, "token", ""))
        // while the login screen is open a further 81010 opens no second one
        PreferenceUtils.put(d.app, "uid", 1)
        PreferenceUtils.put(d.app, "token", "expired")
        d.start(Intent(d.app, UserInviteActivity::class.java))
        // Only controllers whose activity is not finishing are counted, so a screen already
        // closing does not hide a second login screen.
        assertEquals(1, d.controllers.count { it.get() is LoginActivity && !it.get().isFinishing })
        // back to the login screen and logged in again: the running main screen comes back, those above it close
        d.top.finish()
        d.rest().login()
        // === checks the very same instance came back, and only it is left unfinished.
        assertTrue(d.top === main && d.controllers.count { !it.get().isFinishing } == 1)
        assertFalse(JiBianApplication.isInLogin)
    }

    @Test
    fun phoneValidation() {
        assertTrue(PhoneValidator.isValid("13800000000"))
        assertTrue(PhoneValidator.isValid("19912345678"))
        // Empty, wrong second digit, ten and twelve digits, a letter, and wrong first digit; each
        // value is passed as the assert message so a failure names it.
        listOf("", "12800000000", "1380000000", "138000000000", "1380000000a", "23800000000")
            .forEach { assertFalse(it, PhoneValidator.isValid(it)) }
    }
}
