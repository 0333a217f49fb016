/*
 * Starts the update download when invoked. It stores info.url on the splash activity and creates
 * an Aria task that saves to a fixed path under external storage's Download folder. It switches
 * the dialog's hint and button to a downloading state and shows the progress bar. Finally it
 * registers an UpdateDownloadCallback on the activity so later progress reaches this dialog.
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

class UpdateClickListener(
        val dialogView: View,
        private val buffer: StringBuffer,
        val activity: SplashActivity,
        private val info: UpdateInfo
) : () -> Unit  {
    override fun invoke() {
        // The !! throws if the update info carries no url.
        activity.downloadUrl = info.url!!
        Aria.download(dialogView)
                .load(activity.downloadUrl)//设置下载地址
                .setFilePath(Environment.getExternalStorageDirectory().absolutePath + "/Download/jibianapp.apk", true)//设置文件保存的完整路径
                .create()
        val tvHint = dialogView.findViewById<TextView>(R.id.dialog_cancel_orders_tv_hint)
        buffer.append("\n正在下载，请勿关闭弹窗")
        tvHint.setText(buffer)
        val btnCommit = dialogView.findViewById<Button>(R.id.cancel_orders_determine)
        btnCommit.setText("正在下载...")
        // Replaces the button's earlier handler with an empty one, so taps during the download do
        // nothing.
        btnCommit.delayClick {
            // 下载中点击无操作
        }
        val progress = dialogView.findViewById<ProgressBar>(R.id.pbDownload)
        progress.visibility = View.VISIBLE
        // Values passed later to setProgress are measured against this max of 100.
        progress.setMax(100)

        // The callback reads dialogView and activity back through this listener, which is why
        // those two properties are public.
        activity.downloadCallback = UpdateDownloadCallback(this)
    }
}
