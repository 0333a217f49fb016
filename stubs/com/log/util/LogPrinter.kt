// Stand-in for the logger com.log.util.LogPrinter (no served owner): debug(..) and error(..) log a line,
// formatted with String.format, to android.util.Log.
package com.log.util

import android.util.Log

object LogPrinter {
    @JvmStatic
    fun debug(message: String, vararg args: Any?) {
        Log.d("LogPrinter", if (args.isEmpty()) message else String.format(message, *args))
    }

    @JvmStatic
    fun error(message: String, vararg args: Any?) {
        Log.e("LogPrinter", if (args.isEmpty()) message else String.format(message, *args))
    }
}
