// Stand-in for Umeng push's com.umeng.message.UmengNotificationClickHandler (not served): the defaults of
// the members that the app's handler overrides.
package com.umeng.message

import android.content.Context
import android.content.Intent
import com.umeng.message.entity.UMessage

open class UmengNotificationClickHandler {

    /** Opens the app's launcher activity. */
    open fun launchApp(context: Context, message: UMessage) {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    open fun dealWithCustomAction(context: Context?, message: UMessage?) {
    }
}
