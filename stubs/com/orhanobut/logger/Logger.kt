// Stand-in for the Logger library's facade com.orhanobut.logger.Logger (not served): addLogAdapter(adapter)
// installs a log adapter; e(..) logs an error and d(..) a debug line, formatted with String.format when
// arguments are given, to every installed adapter.
package com.orhanobut.logger

import android.util.Log
import java.util.IllegalFormatException
import java.util.concurrent.CopyOnWriteArrayList

object Logger {
    private val adapters = CopyOnWriteArrayList<AndroidLogAdapter>()

    @JvmStatic
    fun addLogAdapter(adapter: AndroidLogAdapter) {
        adapters.add(adapter)
    }

    @JvmStatic
    fun e(message: String, vararg args: Any?) {
        log(Log.ERROR, message, args)
    }

    @JvmStatic
    fun d(message: String, vararg args: Any?) {
        log(Log.DEBUG, message, args)
    }

    private fun log(priority: Int, message: String, args: Array<out Any?>) {
        val text = if (args.isEmpty()) message else try {
            String.format(message, *args)
        } catch (e: IllegalFormatException) {
            message + " " + args.joinToString()
        }
        adapters.forEach { it.log(priority, text) }
    }
}
