/*
 * Web page viewer. onCreate sets up the toolbar, makes the WebView prefer cached content and
 * enables JavaScript and DOM storage. It then loads the intent's "url" extra and keeps every
 * followed link inside the same WebView. The toolbar's up arrow finishes the activity.
 */
package com.lorberex.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.lorberex.R

class WebActivity : AppCompatActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        setToolbar()
        val webSettings: WebSettings = findViewById<WebView>(R.id.web_wv).settings
        // 支持访问网络的缓存
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        val url = intent.getStringExtra("url")
        // 支持javascript
        webSettings.javaScriptEnabled = true
        // 开启Dom Storage 类似H5中的localStorage
        webSettings.domStorageEnabled = true
        findViewById<WebView>(R.id.web_wv).loadUrl(url)
        // Loading the url here and returning true keeps link navigation inside this WebView
        // instead of handing it to another app.
        findViewById<WebView>(R.id.web_wv).webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }

        }
    }

    fun setToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val toolbarTitle = toolbar.findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.text = getString(R.string.app_name)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The built-in title is hidden because the layout's own toolbar_title TextView shows the
        // app name.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item!!.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
