/*
 * Handles taps on the positive rating by setting the score and marking only the positive button
 * selected, so just one of the three buttons shows as chosen.
 */
package com.lorberex.activity

import android.view.View
import android.widget.RadioButton
import com.lorberex.R

// 好评
internal class PositiveRatingClickListener(val activity : EvaluationActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // 1 means positive; SubmitEvaluationClickListener sends this score.
        activity.evaluationScore = 1
        activity.findViewById<RadioButton>(R.id.evaluation_rb_positive).isSelected = true
        activity.findViewById<RadioButton>(R.id.evaluation_rb_moderate).isSelected = false
        activity.findViewById<RadioButton>(R.id.evaluation_rb_negative).isSelected = false
    }
}
