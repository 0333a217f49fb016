package com.lorberex

import com.b.a.k
import io.rong.imlib.RongIMClient

/**
 * listener runs only on failure (bad token or connection error), never on success.
 */
class RongConnectCallback(private val listener: () -> Unit) : RongIMClient.ConnectCallback() {
    override fun onSuccess(userid: String) {
        k.c("连接融云==》成功，UserId：$userid")
    }

    override fun onTokenIncorrect() {
        k.c("连接融云==》Toen错误")
        listener()
    }

    override fun onError(errorCode: RongIMClient.ErrorCode) {
        k.b("连接融云==》失败，错误码：$errorCode")
        listener()
    }
}
