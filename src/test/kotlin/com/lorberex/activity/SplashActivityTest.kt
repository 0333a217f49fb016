package com.lorberex.activity

import com.lorberex.AppDriver
import com.lorberex.util.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubbackend.StubBackend

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun firstStartExchangesKeyAndOpensGuide() {
        AppDriver.backend()
        val driver = AppDriver().launch()
        assertTrue(driver.top is GuideActivity)
        val uuid = PreferenceUtils.get(driver.app, "uuid", "") as String
        val key = PreferenceUtils.get(driver.app, "MarginestCode", "") as String
        assertEquals(16, key.length)
        assertEquals(key, StubBackend.aesKey(uuid))
    }

    @Test
    fun backendDownShowsNetworkErrorAndRetryGoesOn() {
        AppDriver.backend()
        StubBackend.stop()
        val driver = AppDriver().launch()
        assertTrue(driver.top is SplashActivity)
        assertTrue(driver.texts().contains("网络连接错误，是否重试"))
        AppDriver.backend()
        driver.dialog()!!.findViewById<android.view.View>(com.lorberex.R.id.cancel_orders_determine).performClick()
        driver.rest()
        assertTrue(driver.top is GuideActivity)
    }
}
