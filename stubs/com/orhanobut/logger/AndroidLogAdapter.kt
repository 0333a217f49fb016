// Stand-in for the Logger library's com.orhanobut.logger.AndroidLogAdapter (not served), installed with
// Logger.addLogAdapter(AndroidLogAdapter()): writes the log lines of com.orhanobut.logger.Logger to android.util.Log.
package com.orhanobut.logger

import android.util.Log

open class AndroidLogAdapter {
    open fun log(priority: Int, message: String) {
        Log.println(priority, "Logger", message)
    }
}
