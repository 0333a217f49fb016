/*
 * Reports how a RongIM connection attempt ends. Success is only logged, while a rejected token or
 * any connection error is logged and then triggers the supplied listener.
 */
package com.lorberex

import com.orhanobut.logger.Logger
import io.rong.imlib.RongIMClient

class RongConnectCallback(private val listener: () -> Unit) : RongIMClient.ConnectCallback() {
    override fun onSuccess(userid: String) {
        Logger.d("连接融云==》成功，UserId：$userid")
    }

    override fun onTokenIncorrect() {
        Logger.d("连接融云==》Toen错误")
        listener()
    }

    override fun onError(errorCode: RongIMClient.ErrorCode) {
        Logger.e("连接融云==》失败，错误码：$errorCode")
        listener()
    }
}
