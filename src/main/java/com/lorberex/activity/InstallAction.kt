/*
 * Opens the downloaded APK for installation when the install button is clicked, using
 * DownloadClickAction's file path and activity.
 */
package com.lorberex.activity

import android.os.Environment
import com.lorberex.util.ApkVersionCodeUtils

class InstallAction(val parent: DownloadProgressListener) : Function0<Unit> {
    override fun invoke() {
        installApk()
    }

    private fun installApk() {
        ApkVersionCodeUtils.openAPKFile(parent.parent.activity, Environment.getExternalStorageDirectory().absolutePath+"/Download/jibianapp.apk")
    }

}
