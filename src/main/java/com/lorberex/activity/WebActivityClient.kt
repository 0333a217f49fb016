/*
 * WebView client for WebActivity. It cancels loading on any SSL error. Once a page's content
 * becomes visible, it sets the toolbar title to the page title, or to the app name when the title
 * is null.
 */
package com.lorberex.activity

import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import com.lorberex.R

class WebActivityClient(val activity: WebActivity) : WebViewClient() {
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        handler.cancel()
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
        val toobar = activity.findViewById<View>(R.id.toolbar)
        val title = toobar.findViewById<TextView>(R.id.toolbar_title)
        title.text = view?.title ?: activity.getString(R.string.app_name)
    }
}
