// Stand-in for Umeng push's com.umeng.message.UmengNotifyClickActivity (not served): the activity that a
// vendor push channel opens with the message; it hands an intent that carries the message (extra "body")
// to onMessage.
package com.umeng.message

import android.app.Activity
import android.content.Intent
import android.os.Bundle

open class UmengNotifyClickActivity : Activity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (intent?.hasExtra("body") == true) {
            onMessage(intent)
        }
    }

    open fun onMessage(intent: Intent) {
    }
}
