// Stand-in for the logger com.logging.printer.LogPrinter (no served owner): log(..) logs a debug line,
// formatted with String.format, to android.util.Log.
package com.logging.printer

import android.util.Log

object LogPrinter {
    @JvmStatic
    fun log(message: String, vararg args: Any?) {
        Log.d("LogPrinter", if (args.isEmpty()) message else String.format(message, *args))
    }
}
