/*
 * Builds the system notification for each incoming Umeng push message. When the custom field is
 * "orderDetails", each "orderId" extra is parsed as an Int and posted on the default EventBus as a
 * RefreshOrderDetail while the notification is being built. The notification shows the message's
 * title, text and ticker, uses the library's small icon and timestamp, and is dismissed when
 * tapped.
 */
package com.lorberex

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.orhanobut.logger.Logger
import com.lorberex.model.event.RefreshOrderDetail
import com.umeng.message.UmengMessageHandler
import com.umeng.message.entity.UMessage
import org.greenrobot.eventbus.EventBus

class PushMessageHandler(private val app: JiBianApplication) : UmengMessageHandler() {
    override fun dealWithCustomMessage(context: Context?, message: UMessage?) {
        super.dealWithCustomMessage(context, message)
    }


    override fun getNotification(context: Context?, message: UMessage?): Notification {
        return when (message) {
            // A null message gets the base class's default notification, and no event is posted.
            null -> super.getNotification(context, message)
            else -> {
                when (message.custom) {
                    "orderDetails" -> {
                        for ((key, v) in message.extra) {
                            when (key) {
                                "orderId" -> {
                                    // For example, an orderId of "7" posts RefreshOrderDetail(7).
                                    val id = v.toInt()
                                    Logger.d("拿到通知")
                                    val orderDetail = RefreshOrderDetail(id)
                                    EventBus.getDefault().post(orderDetail)
                                }
                            }
                        }
                    }
                }
                val builder = Notification.Builder(app)
                        .setContentTitle(message.title)
                        .setContentText(message.text)
                        .setWhen(System.currentTimeMillis())
                        .setShowWhen(true)
                        .setSmallIcon(getSmallIconId(context, message))
                        .setTicker(message.ticker)
                        .setAutoCancel(true)

                val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Notification channels exist only from API 26. Creating "JBUserDefault" again
                // with the same id does not add a second channel. High importance with vibration
                // lets these pushes alert the user.
                if (Build.VERSION.SDK_INT >= 26) {
                    val channel = NotificationChannel("JBUserDefault",app.getString(R.string.app_name),  NotificationManager.IMPORTANCE_HIGH)
                    channel.enableVibration(true)
                    notificationManager.createNotificationChannel(channel)
                    builder.setChannelId("JBUserDefault")
                }

                builder.notification
            }

        }
    }

}
