package com.lorberex.util

import android.content.Context
import android.widget.Toast

/**
 * Toast统一管理类
 */
object ToastHelper {
    /**
     * One shared Toast is kept so a new message replaces the visible one instead of queuing behind
     * it.
     */
    private var toast: Toast? = null

    /**
     * 引用资源的Toast
     * @param context 上下文
     * @param resourceID  文本字符串ID
     */
    fun showResourceToast(context: Context, resourceID: Int) {
        showResourceToastWithDuration(context, resourceID, Toast.LENGTH_SHORT)
    }

    /**
     * 文本Toast
     * @param context 上下文
     * @param text  文本字符串
     */
    fun showToast(context: Context, text: String) {
        showToastWithDuration(context, text, Toast.LENGTH_SHORT)
    }

    /**
     * 引用资源设置显示时长
     * @param context 上下文
     * @param resourceID  文本字符串ID
     * @param duration  显示时长
     */
    fun showResourceToastWithDuration(
        context: Context,
        resourceID: Int,
        duration: Int
    ) {
        val s = context.resources.getString(resourceID)
        showToastWithDuration(context, s, duration)
    }

    /**
     * 设置显示时长
     * @param context 上下文
     * @param text  文本字符串
     * @param duration  显示时长
     */
    fun showToastWithDuration(context: Context, text: String, duration: Int) {
        // Both branches build a fresh Toast. The else branch first cancels the one currently
        // showing.
        if (toast == null) {
            toast = Toast.makeText(context.applicationContext, text, duration)
        } else {
            toast?.cancel()
            toast = Toast.makeText(context.applicationContext, text, duration)
        }
        toast?.show()
    }
}
