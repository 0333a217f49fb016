/*
 * Keeps the character counter under the evaluation feedback box in step with what has been typed.
 */
package com.lorberex.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.lorberex.R
import com.lorberex.view.NoEmojiEditText

/**
 * 评价的反馈信息输入字数显示
 */
class EvaluationTextWatcher internal constructor(internal val activity : EvaluationActivity) : TextWatcher {
    /**
     * Uses the full current length of evaluation_ed rather than the changed range, so deletions
     * and pastes are counted too; 12 characters put "12" into feedback_length.
     */
    override fun afterTextChanged(editable: Editable?) {
        activity.findViewById<TextView>(R.id.evaluation_tv_length).text =
            String.format(
                activity.getString(
                    R.string.feedback_length,
                    activity.findViewById<NoEmojiEditText>(R.id.evaluation_ed).text!!.length.toString()
                )
            )
    }
    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
}
