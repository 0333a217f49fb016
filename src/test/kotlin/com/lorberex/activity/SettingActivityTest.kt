/*
 * Checks the settings screen, reached from the fifth main tab. At first the app is up to date.
 * Raising StubBackend.latestVersion makes a manual check show the update dialog, which is
 * dismissed. Logging out clears the backend session and the stored uid and token and finishes the
 * screen. Once that result reaches MainActivity, its fifth tab shows the login button and hides
 * the user name.
 */
package com.lorberex.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.lorberex.AppDriver
import com.lorberex.R
import com.lorberex.util.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubbackend.StubBackend
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    @Test
    fun settingsCheckUpdateThenLogOut() {
        AppDriver.backend()
        val d = AppDriver()
        PreferenceUtils.put(d.app, "firstEntry", false)
        d.launch().login()
        val main = d.top as MainActivity
        main.findViewById<ViewGroup>(R.id.main_tab).getChildAt(4).performClick()
        d.rest()
        main.findViewById<View>(R.id.my_rl_setting).performClick()
        val setting = d.rest().top as SettingActivity
        assertTrue(d.texts().contains("已经最新版本"))

        // A newer version in the backend makes the manual check offer an update.
        StubBackend.latestVersion = "1.1"
        setting.findViewById<View>(R.id.setting_ll_update).performClick()
        d.rest()
        assertTrue(d.texts().containsAll(listOf("点我更新", "发现新版本", "下载更新包", "暂不更新")))
        d.dialog()!!.findViewById<View>(R.id.cancel_orders_cancel).performClick()
        d.rest()

        // The main looper's clock moves a second forward before the logout click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        setting.findViewById<View>(R.id.setting_bt_exit_login).performClick()
        d.rest()
        assertTrue(setting.isFinishing)
        assertNull(StubBackend.session("13800000000"))
        // The stored uid and token are reset to their empty defaults.
        assertEquals(0, PreferenceUtils.get(d.app, "uid", 0))
        assertEquals("", PreferenceUtils.get(d.app, "token", ""))
        // The result must be handed over by hand for MainActivity to refresh its login state.
        shadowOf(main).receiveResult(setting.intent, shadowOf(setting).resultCode, shadowOf(setting).resultIntent)
        d.rest()
        main.findViewById<ViewGroup>(R.id.main_tab).getChildAt(4).performClick()
        d.rest()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.my_bt_login).visibility)
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.my_tv_user_name).visibility)
    }
}
