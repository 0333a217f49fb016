/*
 * Handles taps on the negative rating by setting the score and marking only the negative button
 * selected, so just one of the three buttons shows as chosen.
 */
package com.lorberex.activity

import android.view.View
import android.widget.RadioButton
import com.lorberex.R

// 差评
internal class NegativeRatingClickListener(val activity : EvaluationActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // -1 means negative; SubmitEvaluationClickListener sends this score.
        activity.evaluationScore = -1
        activity.findViewById<RadioButton>(R.id.evaluation_rb_positive).isSelected = false
        activity.findViewById<RadioButton>(R.id.evaluation_rb_moderate).isSelected = false
        activity.findViewById<RadioButton>(R.id.evaluation_rb_negative).isSelected = true
    }
}
