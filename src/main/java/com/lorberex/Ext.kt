package com.lorberex

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorberex.util.ToastHelper

/**
 * Clicks on one view closer together than this are dropped.
 */
const val CLICK_INTERVAL = 500L

/**
 * 显示 Toast（函数形式）
 */
fun show(context: Context, msg: String) {
    ToastHelper.showToast(context, msg)
}

/**
 * 显示 Toast（扩展形式），same toast as show(context, msg).
 */
@JvmName("showOn")
fun Context.show(msg: String) {
    show(this, msg)
}

/**
 * Toast from any thread: posted to the activity's main thread.
 */
fun showMainThread(activity: Activity, msg: String) {
    activity.runOnUiThread { ToastHelper.showToast(activity, msg) }
}

/**
 * 防重复点击：runs action on a click unless the previous accepted click on this view was less
 * than CLICK_INTERVAL ago. Replaces the view's click listener.
 */
fun View.delayClick(action: () -> Unit) {
    setOnClickListener(ClickProxy(View.OnClickListener { action() }))
}

/**
 * The same debounced click, with the view as an argument.
 */
@JvmName("delayClickOn")
fun delayClick(view: View, action: () -> Unit) {
    view.delayClick(action)
}

/**
 * 加载网络图片，placeholder shown until it arrives.
 */
fun ImageView.loadWithPlaceholder(url: String?, placeholder: Int) {
    Glide.with(context).load(url).apply(RequestOptions().placeholder(placeholder)).into(this)
}

/**
 * 加载本地图片资源，placeholder shown until it is decoded.
 */
fun ImageView.loadWithPlaceholder(resId: Int, placeholder: Int) {
    Glide.with(context).load(resId).apply(RequestOptions().placeholder(placeholder)).into(this)
}

/**
 * Makes the included toolbar (a Toolbar holding a toolbar_title TextView) the action bar: the
 * title goes into toolbar_title, the up button is shown and the default title hidden.
 */
fun setToolbar(activity: AppCompatActivity, title: String, toolbar: View) {
    toolbar.findViewById<TextView>(R.id.toolbar_title)!!.text = title
    activity.setSupportActionBar(toolbar as Toolbar)
    activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    activity.supportActionBar?.setDisplayShowTitleEnabled(false)
}

/**
 * true shows the view, false removes it from the layout (GONE).
 */
fun View.setVisibility(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * 拨打电话：opens the dialer with the number filled in; the user places the call.
 */
fun callPhone(activity: Activity, phone: String) {
    activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
}

/**
 * Parses json into T, generic element types included (e.g. ArrayList<Invite>).
 */
inline fun <reified T> Gson.fromJson(json: String): T = fromJson(json, object : TypeToken<T>() {}.type)

/**
 * An in-app link split up: the page name before "?" and the query parameters after it.
 */
class UrlEntity(val url: String?, val params: Map<String, String>?)

/**
 * Splits an in-app link such as "goodsDetailPage?goodsId=12" into the page name and its
 * parameters. Without "?" params is null; a parameter without "=" gets an empty value.
 */
fun String.getUrlEntity(): UrlEntity {
    val index = indexOf('?')
    if (index < 0) {
        return UrlEntity(trim().ifEmpty { null }, null)
    }
    val params = LinkedHashMap<String, String>()
    substring(index + 1).split('&').filter { it.isNotEmpty() }.forEach {
        val pair = it.split('=', limit = 2)
        params[Uri.decode(pair[0])] = if (pair.size > 1) Uri.decode(pair[1]) else ""
    }
    return UrlEntity(substring(0, index).trim().ifEmpty { null }, params)
}
