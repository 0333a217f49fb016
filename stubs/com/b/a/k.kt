// Stand-in for the obfuscated logger facade com.b.a.k (no served owner): a(adapter) installs a log
// adapter; b(..) logs an error and c(..) a debug line, formatted with String.format when arguments are
// given, to every installed adapter.
package com.b.a

import android.util.Log
import java.util.IllegalFormatException
import java.util.concurrent.CopyOnWriteArrayList

object k {
    private val adapters = CopyOnWriteArrayList<a_2>()

    @JvmStatic
    fun a(adapter: a_2) {
        adapters.add(adapter)
    }

    @JvmStatic
    fun b(message: String, vararg args: Any?) {
        log(Log.ERROR, message, args)
    }

    @JvmStatic
    fun c(message: String, vararg args: Any?) {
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
