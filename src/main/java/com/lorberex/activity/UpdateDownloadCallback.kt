/*
 * Receives download events for the update dialog and reaches its views through the owning
 * UpdateClickListener. setProgress moves the dialog's progress bar. downloadOk turns the button
 * into an install button, which opens the APK saved at the fixed path the listener downloads to.
 */
package com.lorberex.activity

import android.os.Environment
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.lorberex.R
import com.lorberex.delayClick
import com.lorberex.util.ApkVersionCodeUtils

class UpdateDownloadCallback(private val owner: UpdateClickListener): DownloadCallback {
    override fun setProgress(progress: Int) {
        // The bar is looked up again on each call instead of being cached.
        val pbDownload = owner.dialogView.findViewById<ProgressBar>(R.id.pbDownload)
        pbDownload.setProgress(progress)
    }

    override fun downloadOk() {
        val btnCommit = owner.dialogView.findViewById<Button>(R.id.cancel_orders_determine)
        btnCommit.setText("安装")
        val tvHint = owner.dialogView.findViewById<TextView>(R.id.dialog_cancel_orders_tv_hint)
        tvHint.setText("已经下载完成啦，点击安装按钮安装哦！")
        btnCommit.delayClick {
            // This path must match the one given to setFilePath in UpdateClickListener, or a
            // different file is opened.
            ApkVersionCodeUtils.openAPKFile(
                    owner.activity,
                    Environment.getExternalStorageDirectory().absolutePath + "/Download/jibianapp.apk")
        }
    }
}
