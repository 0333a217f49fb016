package com.lorberex

import android.content.Context
import android.util.Log

/**
 * 全局异常处理：logs an uncaught exception, then hands it on to the handler that was installed
 * before, so the process still ends the usual way.
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    companion object {
        private const val TAG = "CrashHandler"
        private val instance = CrashHandler()

        @JvmStatic
        fun getInstance(): CrashHandler = instance
    }

    /**
     * Installs this handler. A second call keeps the first call's previous handler, so it never
     * hands on to itself. The context is not kept.
     */
    @Suppress("UNUSED_PARAMETER")
    fun init(context: Context) {
        val current = Thread.getDefaultUncaughtExceptionHandler()
        if (current !== this) {
            defaultHandler = current
            Thread.setDefaultUncaughtExceptionHandler(this)
        }
    }

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        Log.e(TAG, "uncaught exception in thread " + thread.name, ex)
        defaultHandler?.uncaughtException(thread, ex)
    }
}
