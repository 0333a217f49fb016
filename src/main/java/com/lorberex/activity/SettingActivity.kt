/*
 * Settings screen that checks for app updates through ApiClient, shows an update dialog, and signs
 * the user out. The activity registers itself with Aria as the download listener in onCreate and
 * unregisters in onDestroy, and its callbacks pass progress and completion to downloadCallback
 * only for the task whose key equals downloadUrl. The update check runs once on creation with
 * showDialog false, and again with true when the update row is tapped while updateAvailable is
 * false. SettingUpdateCallback receives each reply. The dialog is built once from updateInfo and
 * then reused.
 */
package com.lorberex.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadTaskListener
import com.arialyy.aria.core.task.DownloadTask
import com.lorberex.R
import com.lorberex.api.ApiClient
import com.lorberex.delayClick
import com.lorberex.model.Body
import com.lorberex.model.UpdateInfo
import com.lorberex.setToolbar
import com.lorberex.util.MemberChecker

/**
 * 设置页面：检查更新、退出登录
 *
 * 下载进度由 Aria 通过 DownloadTaskListener 接口回调（register 时直接登记实现该接口的对象，
 * 不需要注解处理器生成的代理类）。
 */
class SettingActivity : AppCompatActivity(), DownloadTaskListener {

    /**
     * While null, showUpdateDialog returns without doing anything.
     */
    var updateInfo: UpdateInfo? = null
    /**
     * Decides whether a tap on the update row opens the dialog at once or sends another check.
     */
    var updateAvailable = false
    /**
     * Built on the first show and reused, so a later change to updateInfo does not change the text
     * already in the dialog.
     */
    var updateDialog: Dialog? = null
    /**
     * Key of the one download whose events are passed on; tasks with any other key are ignored by
     * the Aria callbacks.
     */
    var downloadUrl: String? = null
    /**
     * Receives progress and completion; while it is null, matching Aria events are dropped.
     */
    var downloadCallback: DownloadCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        // Pairs with unRegister in onDestroy; between the two calls Aria delivers task events to
        // the DownloadTaskListener methods below.
        Aria.download(this).register()

        setToolbar(this, "设置", findViewById<View>(R.id.toolbar))

        // 有新版本时直接弹出更新框，否则重新检查并在有新版本时弹出
        findViewById<View>(R.id.setting_ll_update).delayClick {
            if (updateAvailable) {
                showUpdateDialog()
            } else {
                checkUpdate(true)
            }
        }

        // 未登录时不显示退出登录
        val exitLogin = findViewById<Button>(R.id.setting_bt_exit_login)
        exitLogin.visibility = if (MemberChecker.isLoggedIn(this)) View.VISIBLE else View.GONE
        exitLogin.delayClick { exitLogin() }

        // Passes false on open, unlike the tap handler, which passes true.
        checkUpdate(false)
    }

    /**
     * 检查更新
     */
    fun checkUpdate(showDialog: Boolean) {
        // The body carries request code 1000 and a fixed JSON naming the platform; showDialog goes
        // to the callback together with the activity.
        ApiClient.request(Body(baseContext, 1000, "{'system':'android'}")).enqueue(SettingUpdateCallback(this, showDialog))
    }

    /**
     * 退出登录
     */
    fun exitLogin() {
        // The reply is handled by ExitLoginCallback; this method changes no local state itself.
        ApiClient.request(Body(baseContext, 2006)).enqueue(ExitLoginCallback(this))
    }

    /**
     * 更新提示框
     */
    fun showUpdateDialog() {
        val info = updateInfo ?: return
        if (updateDialog == null) {
            initUpdateDialog(info)
        }
        // Showing a dialog on a finishing activity can throw, so the show is skipped then; the
        // built dialog is kept either way.
        if (!isFinishing) {
            updateDialog?.show()
        }
    }

    private fun initUpdateDialog(info: UpdateInfo) {
        updateDialog = Dialog(this, R.style.dialog_bottom_full)
        updateDialog?.setCanceledOnTouchOutside(false)
        updateDialog?.setCancelable(false)
        // Everything below runs only when the dialog has a window.
        updateDialog?.window?.let {
            it.setGravity(Gravity.CENTER_VERTICAL)
            // requestFeature has to run before setContentView further down, or Android throws.
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.setWindowAnimations(R.style.select_apply_method_animation)
            @SuppressLint("InflateParams") val dialogView = View.inflate(this, R.layout.dialog_cancel_orders, null)
            dialogView.findViewById<TextView>(R.id.dialog_hint_title).text = "发现新版本"
            // Each part is added only when non-empty; for example, an empty size gives just the
            // version, info and time lines.
            val content = StringBuffer()
            if (info.version.isNotEmpty()) {
                content.append("版本：${info.version}\n")
            }
            if (info.size.isNotEmpty()) {
                content.append("包大小:${info.size}\n")
            }
            if (info.info.isNotEmpty()) {
                // Turns literal backslash-n sequences in the info text into real line breaks.
                content.append("更新信息：${info.info.replace("\\n", "\n")}\n")
            }
            if (info.creTime.isNotEmpty()) {
                // The last part has no trailing newline, so the text does not end in a blank line.
                content.append("更新时间:${info.creTime}")
            }
            dialogView.findViewById<TextView>(R.id.dialog_cancel_orders_tv_hint).text = content.toString()
            dialogView.findViewById<Button>(R.id.cancel_orders_determine).text = "下载更新包"
            dialogView.findViewById<Button>(R.id.cancel_orders_determine).delayClick(DownloadClickAction(dialogView, content, this, info))
            dialogView.findViewById<Button>(R.id.cancel_orders_cancel).text = "暂不更新"
            // 下载中关闭弹窗不影响下载，再次打开时仍是这个弹窗
            dialogView.findViewById<Button>(R.id.cancel_orders_cancel).delayClick { updateDialog?.dismiss() }
            it.setContentView(dialogView)
            // Called after setContentView so the window wraps the inflated view.
            it.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onTaskRunning(task: DownloadTask?) {
        // The key check keeps events from other downloads from moving this progress.
        if (task != null && task.key == downloadUrl) {
            downloadCallback?.setProgress(task.percent)
        }
    }

    override fun onTaskComplete(task: DownloadTask?) {
        // Completion is reported only for the task started from this dialog's URL.
        if (task != null && task.key == downloadUrl) {
            downloadCallback?.downloadOk()
        }
    }

    override fun onWait(task: DownloadTask?) {
    }

    override fun onPre(task: DownloadTask?) {
    }

    override fun onTaskPre(task: DownloadTask?) {
    }

    override fun onTaskResume(task: DownloadTask?) {
    }

    override fun onTaskStart(task: DownloadTask?) {
    }

    override fun onTaskStop(task: DownloadTask?) {
    }

    override fun onTaskCancel(task: DownloadTask?) {
    }

    override fun onTaskFail(task: DownloadTask?, e: Exception?) {
    }

    override fun onNoSupportBreakPoint(task: DownloadTask?) {
    }

    /**
     * The toolbar's home button closes the screen; the super call still runs afterwards.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops Aria delivering task events to this destroyed activity.
        Aria.download(this).unRegister()
    }
}
