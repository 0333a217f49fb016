// Stand-in for Umeng push's com.umeng.message.PushAgent (not served): there is no push service, so
// register() answers onSuccess on the main thread with a device token made from the device's ANDROID_ID
// and the package name, and the settings and handlers are only kept.
package com.umeng.message

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import java.util.UUID

class PushAgent private constructor(private val context: Context) {
    var notificationPlaySound = 0
    var notificationPlayLights = 0
    var notificationPlayVibrate = 0
    var muteDurationSeconds = 0
    var displayNotificationNumber = 0
    var messageHandler = UmengMessageHandler()
    var notificationClickHandler = UmengNotificationClickHandler()

    fun register(callback: IUmengRegisterCallback) {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val deviceToken = UUID.nameUUIDFromBytes((androidId + context.packageName).toByteArray()).toString().replace("-", "")
        Handler(Looper.getMainLooper()).post { callback.onSuccess(deviceToken) }
    }

    fun setNoDisturbMode(startHour: Int, startMinute: Int, endHour: Int, endMinute: Int) {
    }

    companion object {
        private var instance: PushAgent? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): PushAgent =
                instance ?: PushAgent(context.applicationContext).also { instance = it }
    }
}
