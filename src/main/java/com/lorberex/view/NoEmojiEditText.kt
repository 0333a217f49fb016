package com.lorberex.view

import android.content.Context
import android.widget.EditText
import android.text.InputFilter
import android.text.Spanned
import android.util.AttributeSet

/**
 * An EditText that refuses emoji: typed or pasted text containing emoji is dropped.
 */
class NoEmojiEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : EditText(context, attrs, defStyleAttr) {

    private val emojiFilter = InputFilter { source: CharSequence, start: Int, end: Int, _: Spanned, _: Int, _: Int ->
        if (containsEmoji(source, start, end)) "" else null
    }

    init {
        // Kept in front of any filter the layout set (e.g. android:maxLength).
        filters = arrayOf<InputFilter>(emojiFilter) + filters
    }

    /**
     * Limits the text to maxLength characters; emoji stay refused.
     */
    fun setMaxLength(maxLength: Int) {
        filters = arrayOf(emojiFilter, InputFilter.LengthFilter(maxLength))
    }

    private fun containsEmoji(source: CharSequence, start: Int, end: Int): Boolean {
        for (i in start until end) {
            val type = Character.getType(source[i])
            // Emoji are outside the basic plane (surrogate pairs) or symbols such as ☀ and ✂.
            if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                return true
            }
        }
        return false
    }
}
