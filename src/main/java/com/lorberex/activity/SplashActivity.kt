/*
 * Runs the app's start-up sequence: it registers for download events, stores a fresh per-launch
 * id, then goes through phone/storage and location permissions before making the first key
 * request. Permission results feed back through the EasyPermissions callbacks, so the flow is
 * storageImei, then requestLocationPermission, then getPublicKeyAndUploadAes. The later steps
 * (token retry, update check, network-error and update dialogs) are public methods called from the
 * request callback classes, which receive this activity. The update dialog starts an Aria
 * download, and the annotated Aria handlers below match finished or running tasks against
 * downloadUrl to drive the button label and open the APK.
 */
package com.lorberex.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.support.v7.app.AppCompatActivity
import com.arialyy.annotations.Download
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.task.DownloadTask
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.lorberex.R
import com.lorberex.api.ApiClient
import com.lorberex.constants.MAX_RETRY_NUMBER_TIMES
import com.lorberex.constants.locationRequest
import com.lorberex.delayClick
import com.lorberex.model.Body
import com.lorberex.model.UpdateInfo
import com.lorberex.util.ApkVersionCodeUtils
import com.lorberex.util.DensityUtil
import com.lorberex.util.LocationUtils
import com.lorberex.util.PreferenceUtils
import com.lorberex.util.ToastHelper
import java.util.UUID
import pub.devrel.easypermissions.EasyPermissions

class SplashActivity: AppCompatActivity(), EasyPermissions.PermissionCallbacks {
    /**
     * Built lazily on first use and then reused, unlike updateDialog, which is rebuilt on every
     * showUpdateDialog call.
     */
    var netWorkErrorDialog: Dialog? = null
    var updateDialog: Dialog? = null
    /**
     * Counts getRongYunToken calls since the last reset and is cleared to 0 once the limit is
     * passed.
     */
    var retryNumberTimes = 0
    /**
     * URL of the update download this screen started; the Aria handlers ignore tasks whose key
     * differs.
     */
    var downloadUrl = ""
    var downloadCallback: DownloadCallback? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be paired with the unRegister in onDestroy, or the annotated running/taskComplete
        // handlers keep this activity referenced.
        Aria.download(this).register()
        setContentView(R.layout.activity_splash)
        val uuid = UUID.randomUUID().toString()
        // A random UUID with its dashes removed leaves 32 hex characters, and a new value is
        // written on every launch.
        PreferenceUtils.put(this, "uuid", uuid.replace("-", ""))
        LocationUtils.initLocation(baseContext)
        Logger.addLogAdapter(AndroidLogAdapter())
        // Begins the permission chain; every other start-up request follows from here or from the
        // permission callbacks.
        storageImei()
    }

    override fun onDestroy() {
        super.onDestroy()
        Aria.download(this).unRegister()
    }


    /**
     * 获取融云Token
     */
    fun getRongYunToken() {
        // The counter is raised before the check. With a limit of N, calls 1 to N send a request,
        // call N+1 logs, resets the counter to 0 and sends nothing.
        retryNumberTimes++
        if (retryNumberTimes > MAX_RETRY_NUMBER_TIMES) {
            Logger.e("获取融云token==》重连次数已达上限：${retryNumberTimes} 次，停止重连")
            this.retryNumberTimes = 0
            return
        }
        ApiClient.request(Body(this, 9004)).enqueue(SplashRongYunTokenCallback(this))
    }

    fun getPublicKeyAndUploadAes() {
        ApiClient.request(Body(this, 1001)).enqueue(PublicKeyCallback(this))
    }

    /**
     * 检查更新
     */
    fun checkUpdate() {
        ApiClient.request(Body(baseContext!!, 1000, "{'system':'android'}")).enqueue(SplashUpdateCallback(this))
    }

    /**
     * 更新提示框
     */
    fun showUpdateDialog(updateInfo: UpdateInfo) {
        initUpdateDialog(updateInfo)
        // Showing a dialog on a finishing activity can fail with a window token error, so the
        // dialog is only shown while the activity is alive.
        if (!this@SplashActivity.isFinishing) {
            updateDialog?.show()
        }
    }

    @SuppressLint("MissingPermission")
    private fun storageImei() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE, Manifest
                .permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            val manager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Falls back to Settings.Secure.ANDROID_ID when the telephony device id is null.
            val imei = manager.deviceId ?: Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            PreferenceUtils.put(this, "imei", imei)
            requestLocationPermission()
        } else {
            // Request code 111 is matched by hand in onPermissionsDenied and onPermissionsGranted.
            EasyPermissions.requestPermissions(this, "需要获取手机信息和存储权限", 111,
                    *arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE))
        }
    }


    @SuppressLint("MissingPermission")
    fun requestLocationPermission() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission
                .ACCESS_FINE_LOCATION)) {
            Logger.d("已获取定位权限")
            getPublicKeyAndUploadAes()
        } else {
            EasyPermissions.requestPermissions(this, "需要获取定位权限才能正常使用", locationRequest,
                    *arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Refusing the phone/storage group ends the splash screen, while refusing location (below)
        // still continues to getPublicKeyAndUploadAes.
        if (requestCode == 111) {
            ToastHelper.showToast(baseContext, "需要基本权限才能使用哦")
            finish()
        }
        if (requestCode == locationRequest) {
            getPublicKeyAndUploadAes()
        }
    }

    @SuppressLint("MissingPermission")
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Repeats the id storage done in storageImei, so both paths into location permission store
        // "imei" first.
        if (requestCode == 111) {
            val manager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val deviceId = manager.deviceId ?: Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            PreferenceUtils.put(this, "imei", deviceId)
            requestLocationPermission()
        }
        if (requestCode == locationRequest) {
            getPublicKeyAndUploadAes()
        }
    }

    fun showNetWorkErrorDialog() {
        if (netWorkErrorDialog == null)
            initNetWorkErrorDialog()
        if (!this@SplashActivity.isFinishing)
            netWorkErrorDialog?.show()
    }

    private  fun initNetWorkErrorDialog() {
        netWorkErrorDialog = Dialog(this@SplashActivity, R.style.dialog_bottom_full)
        // Because setCancelable(false) runs after this, the dialog ends up closed by neither the
        // back key nor an outside touch, and only its buttons dismiss it.
        netWorkErrorDialog?.setCanceledOnTouchOutside(true)
        netWorkErrorDialog?.setCancelable(false)
        netWorkErrorDialog?.window?.let {
            it.setGravity(Gravity.CENTER_VERTICAL)
            // requestFeature has to run before the window gets content, so it comes before
            // setContentView below.
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.setWindowAnimations(R.style.select_apply_method_animation)
            val view = View.inflate(this@SplashActivity, R.layout.dialog_cancel_orders, null)
            view.findViewById<TextView>(R.id.dialog_cancel_orders_tv_hint).text = "网络连接错误，是否重试"
            view.findViewById<Button>(R.id.cancel_orders_determine).setOnClickListener(RetryClickListener(this))
            view.findViewById<Button>(R.id.cancel_orders_cancel).setOnClickListener(CancelClickListener(this))
            it.setContentView(view)
            it.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun initUpdateDialog(updateInfo: UpdateInfo) {
        updateDialog = Dialog(this@SplashActivity)
        updateDialog?.setCanceledOnTouchOutside(true)
        updateDialog?.setCancelable(false)
        updateDialog?.window?.let {
            it.setGravity(Gravity.CENTER_VERTICAL)
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.setWindowAnimations(R.style.select_apply_method_animation)
            @SuppressLint("InflateParams") val dialogView = View.inflate(this@SplashActivity, R.layout.dialog_cancel_orders, null)
            val titleTextview = dialogView.findViewById<TextView>(R.id.dialog_hint_title)
            titleTextview.text = "发现新版本"
            val content = StringBuffer()
            if (updateInfo.version.isNotEmpty()) {
                content.append("版本：${updateInfo.version}\n")
            }

            if (updateInfo.size.isNotEmpty()) {
                content.append("包大小:${updateInfo.size}\n")
            }

            if (updateInfo.info.isNotEmpty()) {
                // Turns literal backslash-n pairs from the server text into real line breaks, so
                // "a\nb" shows as two lines.
                content.append("更新信息：${updateInfo.info.replace("\\n", "\n")}\n")
            }

            if (updateInfo.creTime.isNotEmpty()) {
                content.append("更新时间:${updateInfo.creTime}")
            }
            val determineTextView = dialogView.findViewById<Button>(R.id.cancel_orders_determine)
            determineTextView.text = "下载更新包"

            val hintTextView = dialogView.findViewById<TextView>(R.id.dialog_cancel_orders_tv_hint)
            hintTextView.text = content.toString()
            val lp = hintTextView.layoutParams as LinearLayout.LayoutParams
            lp.gravity = Gravity.START
            lp.marginStart = DensityUtil.dpToPx(dialogView.context, 25F)
            hintTextView.layoutParams = lp

            dialogView.findViewById<Button>(R.id.cancel_orders_determine).delayClick {
                val btn = dialogView.findViewById<Button>(R.id.cancel_orders_determine)
                // The button label is the state: before a download it takes the download branch,
                // and after the callback relabels it to the install text it takes the install
                // branch.
                val showHint = btn.text.contains("安装")
                if (!showHint) {
                    val manager = Aria.download(this)
                    hintTextView.text = ""
                    downloadUrl = updateInfo.url!!
                    val target = manager.load(updateInfo.url!!).setFilePath(
                            this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.absolutePath + "/${updateInfo.url!!.hashCode()}.apk", true)
                    manager.setMaxSpeed(10 * 1024)

                    if (btn != null) {
                        btn.text = "正在下载  0%"
                    }
                    // The lambda switches the hint and button to the install state on the UI
                    // thread, because download events are not assumed to arrive on it.
                    downloadCallback = DownloadCallback {
                        runOnUiThread {
                            hintTextView.text = ""
                            btn.text = "安装更新包"
                        }
                    }

                    target.create()
                }
                else {

                    downloadUrl = updateInfo.url!!
                    hintTextView.text = ""
                    btn.text = "正在下载  0%"
                    downloadCallback = DownloadCallback {
                        runOnUiThread {
                            hintTextView.text = ""
                            btn.text = "安装更新包"
                        }
                    }

                    // Opens the file Aria recorded for this URL instead of rebuilding the path.
                    Aria.download(this).getFirstDownloadEntity(updateInfo.url!!).filePath.let {
                        ApkVersionCodeUtils.openAPKFile(this, it)
                    }
                }
            }
            // A forced update labels the second button to exit, and the click handler below picks
            // its action by comparing that label.
            if (updateInfo.force) {
                dialogView.findViewById<Button>(R.id.cancel_orders_cancel).text = "退出"
            }
            else {
                dialogView.findViewById<Button>(R.id.cancel_orders_cancel).text = "暂不更新"
            }
            dialogView.findViewById<Button>(R.id.cancel_orders_cancel).setOnClickListener(View.OnClickListener {
                if (dialogView.findViewById<Button>(R.id.cancel_orders_cancel).text.contains("退出")) {
                    finish()
                }
                else {
                    updateDialog?.dismiss()
                    // Only the non-forced choice goes on to MainActivity, while the exit label
                    // just finishes.
                    startActivity(Intent(baseContext, MainActivity::class.java))
                    finish()
                }
            })
            it.setContentView(dialogView)
            it.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    @Download.onTaskRunning
    fun running(task: DownloadTask) {
        Logger.d("正在下载：${task.percent}")
        // Progress is passed on only for the task this screen started.
        if (task.key == downloadUrl) {
            downloadCallback?.setProgress(task.percent)
        }
    }

    @Download.onTaskComplete
    fun taskComplete(task: DownloadTask) {
        Logger.d("下载完成")
        if (task.key == downloadUrl) {
            downloadCallback?.downloadOk()
            // The APK is opened as soon as the download completes, with no second press needed.
            ApkVersionCodeUtils.openAPKFile(this, task.filePath)
        }
    }
}
