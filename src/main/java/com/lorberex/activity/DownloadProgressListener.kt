/*
 * Updates the download dialog owned by the parent DownloadClickAction. setProgress moves the
 * progress bar, and downloadOk relabels the button and hint and rebinds the button to
 * InstallAction.
 */
package com.lorberex.activity

import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.lorberex.R
import com.lorberex.delayClick

class DownloadProgressListener(val parent: DownloadClickAction): DownloadCallback {
    override fun setProgress(progress: Int) {
        parent.dialogView.findViewById<ProgressBar>(R.id.pbDownload).progress = progress
    }

    override fun downloadOk() {
        parent. dialogView.findViewById<Button>(R.id.cancel_orders_determine).text = "安装"
        parent.dialogView.findViewById<TextView>(R.id.dialog_cancel_orders_tv_hint).text = "已经下载完成啦，点击安装按钮安装哦！"
        // InstallAction reaches the activity through this listener's parent chain.
        delayClick(parent.dialogView.findViewById<Button>(R.id.cancel_orders_determine), InstallAction(this))
    }

}
