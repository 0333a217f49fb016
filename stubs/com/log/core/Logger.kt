// Stand-in for the logger com.log.core.Logger (no served owner): error(..) logs an error line, formatted
// with String.format, to android.util.Log.
package com.log.core

import android.util.Log

object Logger {
    @JvmStatic
    fun error(message: String, vararg args: Any?) {
        Log.e("Logger", if (args.isEmpty()) message else String.format(message, *args))
    }
}
