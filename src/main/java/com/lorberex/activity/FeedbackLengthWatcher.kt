/*
 * Keeps the length label in step with the feedback input. After every edit it formats the edit
 * field's current length into a string resource.
 */
package com.lorberex.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.lorberex.R
import com.lorberex.view.NoEmojiEditText

// 输入监听器
internal class FeedbackLengthWatcher(private val activity: FeedbackActivity) : TextWatcher {
    /**
     * Only afterTextChanged does any work. The other two callbacks are required by TextWatcher and
     * left empty.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }
    override fun afterTextChanged(s: Editable?) {
        val tvLength = activity.findViewById<TextView>(R.id.feedback_tv_length)
        //获取输入的字符，长度
        tvLength.text = String.format(activity.getString(R.string.feedback_length, activity.findViewById<NoEmojiEditText>(R.id.feedback_ed).text.length.toString()))
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
