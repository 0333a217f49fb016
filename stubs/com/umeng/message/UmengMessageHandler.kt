// Stand-in for Umeng push's com.umeng.message.UmengMessageHandler (not served): the defaults of the
// members that the app's handler overrides or calls.
package com.umeng.message

import android.app.Notification
import android.content.Context
import com.umeng.message.entity.UMessage

open class UmengMessageHandler {

    open fun dealWithCustomMessage(context: Context?, message: UMessage?) {
    }

    /** A plain notification with the message's title, text and ticker. */
    open fun getNotification(context: Context?, message: UMessage?): Notification {
        return Notification.Builder(context)
                .setContentTitle(message?.title)
                .setContentText(message?.text)
                .setTicker(message?.ticker)
                .setSmallIcon(getSmallIconId(context, message))
                .setAutoCancel(true)
                .build()
    }

    /** The app's icon. */
    open fun getSmallIconId(context: Context?, message: UMessage?): Int = context?.applicationInfo?.icon ?: 0
}
