/*
 * Builds a CommitEvaluation from the evaluation screen and sends it as JSON when submit is tapped;
 * EvaluationSubmitCallback handles the reply.
 */
package com.lorberex.activity

import android.view.View
import android.widget.RatingBar
import com.google.gson.Gson
import com.lorberex.R
import com.lorberex.api.ApiClient
import com.lorberex.model.Body
import com.lorberex.model.CommitEvaluation
import com.lorberex.view.NoEmojiEditText

/**
 * 提交评价
 */
internal class SubmitEvaluationClickListener(val activity : EvaluationActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val data = activity.baseContext!!
        // orderId falls back to 0 when the intent lacks it. Star ratings round half up, so 3.5
        // becomes 4 and 4.4 becomes 4. evaluationScore is whatever a rating listener last set, or
        // the activity's initial value.
        val body = Gson().toJson(
            CommitEvaluation(
                activity.intent.getIntExtra("orderId", 0),
                activity.evaluationScore,
                activity.findViewById<NoEmojiEditText>(R.id.evaluation_ed).text.toString(),
                (activity.findViewById<RatingBar>(R.id.evaluation_rb_delivery_speed).rating + 0.5).toInt(),
                (activity.findViewById<RatingBar>(R.id.evaluation_rb_service_attitude).rating + 0.5).toInt()
            )
        )
        ApiClient.send(Body(data, 6005, body)).enqueue(EvaluationSubmitCallback(this))
    }
}
