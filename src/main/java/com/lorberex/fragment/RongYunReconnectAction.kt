/*
 * Callable handed to JiBianApplication.connect; invoking it re-requests a token from the fragment.
 */
package com.lorberex.fragment

class RongYunReconnectAction(private val callback: RongYunTokenCallback) : ()->Unit {

    override fun invoke() {
        reconnect()
    }

    fun reconnect() {
        this.callback.fragment.getRongYunToken()
    }
}
