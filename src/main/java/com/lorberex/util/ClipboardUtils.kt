/*
 * Copies text to the system clipboard.
 */
package com.lorberex.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtils {
    /**
     * Puts text on the clipboard as plain text.
     */
    fun copyText(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "text" is only the clip's label; the pasted content is the given text.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
