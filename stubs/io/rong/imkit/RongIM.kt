// Stand-in for RongCloud's io.rong.imkit.RongIM (not served): there is no chat service, so connect()
// answers onSuccess on the main thread with a user id made from the token, and opening the customer
// service chat only logs the call.
package io.rong.imkit

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.CSCustomServiceInfo

class RongIM private constructor() {

    fun startCustomerServiceChat(context: Context?, customServiceId: String, title: String, customServiceInfo: CSCustomServiceInfo) {
        Log.i("RongIM", "startCustomerServiceChat $customServiceId \"$title\" for ${customServiceInfo.nickName}")
    }

    companion object {
        private val instance = RongIM()

        @JvmStatic
        fun getInstance(): RongIM = instance

        @JvmStatic
        fun init(context: Context) {
        }

        @JvmStatic
        fun connect(token: String, callback: RongIMClient.ConnectCallback) {
            val userId = "u" + Integer.toHexString(token.hashCode())
            Handler(Looper.getMainLooper()).post { callback.onSuccess(userId) }
        }
    }
}
