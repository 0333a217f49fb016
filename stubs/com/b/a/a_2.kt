// Stand-in for the obfuscated log adapter com.b.a.a_2 (no served owner), installed with k.a(a_2()):
// writes the log lines of com.b.a.k to android.util.Log.
package com.b.a

import android.util.Log

open class a_2 {
    open fun log(priority: Int, message: String) {
        Log.println(priority, "Logger", message)
    }
}
