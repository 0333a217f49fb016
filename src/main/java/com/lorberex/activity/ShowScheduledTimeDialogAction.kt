/*
 * When invoked, creates the scheduled completion-time dialog and stores it on the activity's
 * scheduledTimeDialog field. It passes the activity's selectedDate and a days value of 2 as
 * arguments, then shows the dialog if it is not already added.
 */
package com.lorberex.activity

import android.os.Bundle
import com.lorberex.dialog.SelectScheduledCompleteTimeDialog
import java.io.Serializable

internal class ShowScheduledTimeDialogAction(val activity: BillingPageActivity) : () -> Unit {
    override fun invoke() {
        showScheduledCompleteTimeDialog()
    }

    //显示预约时间窗口
    private fun showScheduledCompleteTimeDialog() {
        val arg = Bundle()
        activity.scheduledTimeDialog = SelectScheduledCompleteTimeDialog()
        arg.putSerializable("selectDate", activity.selectedDate)
        arg.putInt("days", 2)
        activity.scheduledTimeDialog.arguments = arg

        if (!activity.scheduledTimeDialog.isAdded) {
            activity.scheduledTimeDialog.show(activity.supportFragmentManager, "selectScheduledCompleteTimeDialog")
        }
    }
}
