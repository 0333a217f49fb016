/*
 * Handles the cancel button of the update dialog. It cancels any download started for
 * activity.downloadUrl and dismisses the dialog. It then closes the splash screen if the update is
 * forced, or goes on to MainActivity if it is not.
 */
package com.lorberex.activity

import android.content.Intent
import android.view.View
import com.arialyy.aria.core.Aria
import com.lorberex.model.UpdateInfo

class UpdateCancelListener(
        private val view: View,
        private val activity: SplashActivity,
        private val info: UpdateInfo
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // An empty downloadUrl means no download was started, so the Aria lookup is skipped.
        if (activity.downloadUrl.length > 0) {
            Aria.download(view).getFirstDownloadEntity(activity.downloadUrl)?.let {
                Aria.download(view).load(it.id).cancel()
            }
        }
        val dialog = activity.updateDialog
        dialog?.dismiss()
        if (info.force) {
            activity.finish()
        } else {
            activity.startActivity(Intent(activity.baseContext, MainActivity::class.java))
            activity.finish()
        }
    }
}
