/*
 * Function object that, when invoked, makes DetailsActivity show its first reminder.
 */
package com.lorberex.activity

internal class RemindFirstLambda : () -> Unit {
    private val activity: DetailsActivity

    constructor(activity: DetailsActivity) {
        this.activity = activity
    }

    override fun invoke() {
        activity.showRemindFirst()
    }
}
