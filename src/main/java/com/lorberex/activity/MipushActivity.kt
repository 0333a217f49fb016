/*
 * Handles a push notification click through the Umeng base activity and hands the notification's
 * body string to MipushMessageCallback by way of a Handler.
 */
package com.lorberex.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.umeng.message.UmengNotifyClickActivity

class MipushActivity : UmengNotifyClickActivity() {



    @SuppressLint("HandlerLeak")
    private val handler = Handler(MipushMessageCallback(this))

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }
    
    /**
     * The body extra may be null; it goes out as the Message object, so MipushMessageCallback
     * receives it on the looper of the thread that built the handler.
     */
    override fun onMessage(intent: Intent) {
        super.onMessage(intent)
        val body = intent.getStringExtra("body")
        val message = Message()
        message.obj = body
        handler.sendMessage(message)
    }

    companion object {
        private val TAG = MipushActivity::class.java.name
    }

}
