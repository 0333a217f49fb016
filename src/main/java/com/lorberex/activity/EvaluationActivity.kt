/*
 * Shows a rating and comment form with three rating rows, a text box capped at 200 characters with
 * a watcher, and a submit button. Each control is handled by a separate listener object built
 * around this activity, so evaluationScore is state they can reach. setToolbar and setListener
 * must run after setContentView because both touch inflated views.
 */
package com.lorberex.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import com.lorberex.ClickProxy
import com.lorberex.R
import kotlinx.android.synthetic.main.activity_evaluation.*
import kotlinx.android.synthetic.main.activity_evaluation.view.*

class EvaluationActivity : AppCompatActivity() {

    // Starts at 1 before any rating row is tapped.
    var evaluationScore = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evaluation)
        setToolbar()
        setListener()
    }

    fun setListener() {
        evaluation_ed.setMaxLength(200)
        evaluation_ed.addTextChangedListener(EvaluationTextWatcher(this))
        evaluation_ll_positive.setOnClickListener(PositiveRatingClickListener(this))
        evaluation_ll_moderate.setOnClickListener(ModerateRatingClickListener(this))
        evaluation_ll_negative.setOnClickListener(NegativeRatingClickListener(this))
        // Only the submit button is wrapped in ClickProxy, while the rating rows get their
        // listeners directly.
        evaluation_bt_commit.setOnClickListener(ClickProxy(SubmitEvaluationClickListener(this)))
    }

    fun setToolbar() {
        toolbar.toolbar_title.text = "评价"
        setSupportActionBar(toolbar as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if(item!!.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
