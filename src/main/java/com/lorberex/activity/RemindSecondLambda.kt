/*
 * Function object that, when invoked, makes DetailsActivity show its second reminder.
 */
package com.lorberex.activity

internal class RemindSecondLambda : () -> Unit {
    private val activity: DetailsActivity

    constructor(activity: DetailsActivity) {
        this.activity = activity
    }

    override fun invoke() {
        activity.showRemindSecond()
    }
}
