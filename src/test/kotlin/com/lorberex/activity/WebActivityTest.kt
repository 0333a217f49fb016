/*
 * Opens WebActivity on a page of the stub backend and checks, through the WebView shadow, that the
 * page loads and that a link followed inside it loads in the same WebView.
 */
package com.lorberex.activity

import android.content.Intent
import android.webkit.WebView
import com.lorberex.AppDriver
import com.lorberex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    @Test
    fun opensTheBannerPageAndKeepsItsLinksInside() {
        val base = AppDriver.backend()
        // as the home banner of bannerType 1 opens its webUrl
        val d = AppDriver()
        d.start(Intent(d.app, WebActivity::class.java).putExtra("url", "$base/web/activity"))
        val web = shadowOf(d.top.findViewById<WebView>(R.id.web_wv))
        assertEquals("$base/web/activity", web.lastLoadedUrl)
        // True means the client handles the link itself, and the next assertion confirms this
        // through the WebView's own last loaded url.
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(d.top.findViewById(R.id.web_wv), "$base/web/privacy"))
        assertEquals("$base/web/privacy", web.lastLoadedUrl)
        assertTrue(d.outside.isEmpty())
    }
}
