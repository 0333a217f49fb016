/*
 * Starts the update download when the dialog button is clicked. It points the activity at the
 * update URL and queues an Aria download of the APK to a fixed file in external storage's Download
 * folder. It then turns the dialog into a progress view and rebinds the confirm button to
 * NoOpAction through delayClick. Progress and completion reach the dialog through the
 * DownloadProgressListener stored on the activity.
 */
package com.lorberex.activity

import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.arialyy.aria.core.Aria
import com.lorberex.R
import com.lorberex.delayClick
import com.lorberex.model.UpdateInfo

class DownloadClickAction(val dialogView: View, val hintBuffer: StringBuffer, val activity: SettingActivity, val updateInfo: UpdateInfo): () -> Unit {

    override fun invoke() {
        startDownload()
    }

    fun startDownload() {
        activity.downloadUrl = updateInfo.url
        // InstallAction opens this same hard-coded path, so the two paths must be changed
        // together.
        Aria.download(dialogView).load(activity.downloadUrl).setFilePath(Environment.getExternalStorageDirectory().absolutePath+"/Download/jibianapp.apk", true).create()
        // append changes hintBuffer itself, so each call adds the notice again to whatever text
        // the buffer already holds.
        dialogView.findViewById<TextView>(R.id.dialog_cancel_orders_tv_hint).text = hintBuffer.append("\n正在下载，请勿关闭弹窗")
        dialogView.findViewById<Button>(R.id.cancel_orders_determine).text = "正在下载..."
        delayClick(dialogView.findViewById<Button>(R.id.cancel_orders_determine), NoOpAction)
        dialogView.findViewById<ProgressBar>(R.id.pbDownload).visibility = View.VISIBLE
        // Values passed to setProgress are read as percentages against this maximum.
        dialogView.findViewById<ProgressBar>(R.id.pbDownload).max = 100
        activity.downloadCallback = DownloadProgressListener(this)
    }
}
