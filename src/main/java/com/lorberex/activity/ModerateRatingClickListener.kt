/*
 * Handles taps on the moderate rating by setting the score and marking only the moderate button
 * selected, so just one of the three buttons shows as chosen.
 */
package com.lorberex.activity

import android.view.View
import android.widget.RadioButton
import com.lorberex.R

// 中评
internal class ModerateRatingClickListener(val activity : EvaluationActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // 0 means moderate; SubmitEvaluationClickListener sends this score.
        activity.evaluationScore = 0
        activity.findViewById<RadioButton>(R.id.evaluation_rb_positive).isSelected = false
        activity.findViewById<RadioButton>(R.id.evaluation_rb_moderate).isSelected = true
        activity.findViewById<RadioButton>(R.id.evaluation_rb_negative).isSelected = false
    }
}
