/*
 * Clears animation views when MainAnimationListener asks, on the looper of the thread that creates
 * it. Message 0 empties the activity's animation view group and resets isClean.
 */
package com.lorberex.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message

@SuppressLint("HandlerLeak")
class MainActivityHandler(private val activity: MainActivity) : Handler() {

    override fun handleMessage(msg: Message) {

        when (msg.what) {

            0 -> {
                // A failure while removing views is only logged, so isClean is still reset.
                try {
                    this.activity.animation_viewGroup!!.removeAllViews()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                this.activity.isClean = false
            }
        }
        super.handleMessage(msg)
    }

}
