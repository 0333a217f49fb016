// Stand-in for RongCloud's io.rong.imlib.RongIMClient (not served): the connect callback type. The
// stand-in RongIM.connect only ever answers onSuccess.
package io.rong.imlib

class RongIMClient {

    abstract class ConnectCallback {
        abstract fun onSuccess(userid: String)

        abstract fun onTokenIncorrect()

        abstract fun onError(errorCode: ErrorCode)
    }

    enum class ErrorCode
}
