/*
 * Checks the paths the splash screen can take at startup. On a first start it exchanges a
 * 16-character key for a uuid and opens the guide. With the backend down it stays on the splash
 * and offers a retry, which reaches MainActivity once the backend is up. A newer version shows
 * update details; accepting downloads an apk and sends an install intent. "Not now" continues to
 * the main screen, while a forced update offers only exit.
 */
package com.lorberex.activity

import android.content.Intent
import android.widget.Button
import com.lorberex.AppDriver
import com.lorberex.R
import com.lorberex.util.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubbackend.StubBackend
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun firstStartExchangesKeyAndOpensGuide() {
        AppDriver.backend()
        // firstEntry is left unset here, so the launch goes to GuideActivity.
        val driver = AppDriver().launch()
        assertTrue(driver.top is GuideActivity)
        val uuid = PreferenceUtils.get(driver.app, "uuid", "") as String
        val key = PreferenceUtils.get(driver.app, "MarginestCode", "") as String
        assertEquals(16, key.length)
        // The stored key must match what the backend keeps for the same uuid.
        assertEquals(key, StubBackend.aesKey(uuid))
    }

    @Test
    fun backendDownShowsNetworkErrorAndRetryReachesMain() {
        AppDriver.backend()
        // The backend stops before launch, so the startup request fails and the splash stays.
        StubBackend.stop()
        val driver = AppDriver()
        PreferenceUtils.put(driver.app, "firstEntry", false)
        driver.launch()
        assertTrue(driver.top is SplashActivity)
        assertTrue(driver.texts().contains("网络连接错误，是否重试"))
        // The backend is started again before retry is pressed.
        AppDriver.backend()
        driver.dialog()!!.findViewById<Button>(R.id.cancel_orders_determine).performClick()
        driver.rest()
        assertTrue(driver.top is MainActivity)
    }

    @Test
    fun newerVersionOffersUpdateDownloadsAndAsksToInstall() {
        AppDriver.backend()
        StubBackend.latestVersion = "1.0.1"
        val driver = AppDriver()
        PreferenceUtils.put(driver.app, "firstEntry", false)
        driver.launch()
        val texts = driver.texts()
        assertTrue(texts.contains("发现新版本"))
        assertTrue(texts.any { it.contains("版本：1.0.1") && it.contains("包大小") && it.contains("更新时间") })
        assertTrue(texts.contains("暂不更新"))
        driver.dialog()!!.findViewById<Button>(R.id.cancel_orders_determine).performClick()
        // A longer quiet time leaves room for the download to finish.
        driver.rest(quietMillis = 3000)
        // The newest ACTION_VIEW intent in d.outside is the install request.
        val install = driver.outside.last { it.action == Intent.ACTION_VIEW }
        assertEquals("application/vnd.android.package-archive", install.type)
        val apk = driver.top.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS)!!.listFiles()!!
        // The download goes to the app's external Downloads folder and must be non-empty.
        assertTrue(apk.any { it.name.endsWith(".apk") && it.length() > 0 })
    }

    @Test
    fun updateDialogNotNowGoesOnAndForcedOffersExit() {
        AppDriver.backend()
        StubBackend.latestVersion = "1.1" // newer than 1.0.0, with fewer parts
        val driver = AppDriver()
        PreferenceUtils.put(driver.app, "firstEntry", false)
        driver.launch()
        // The cancel button here means "not now" and lets startup go on.
        driver.dialog()!!.findViewById<Button>(R.id.cancel_orders_cancel).performClick()
        driver.rest()
        assertTrue(driver.top is MainActivity)

        AppDriver.backend()
        StubBackend.latestVersion = "1.0.1"
        // With forceUpdate, the same button is labelled exit and finishes the last activity.
        StubBackend.forceUpdate = true
        val forced = AppDriver().launch()
        val exit = forced.dialog()!!.findViewById<Button>(R.id.cancel_orders_cancel)
        assertEquals("退出", exit.text.toString())
        exit.performClick()
        assertTrue(forced.controllers.last().get().isFinishing)
    }
}
