package com.lorberex.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import java.io.File

/**
 * The installed version and the install of a downloaded update.
 */
object ApkVersionCodeUtils {
    /**
     * versionName of the installed app, e.g. "1.0.0".
     */
    fun getVerName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /**
     * Compares two dotted versions number by number, a missing number counting as 0: "1.10" is
     * newer than "1.9.0". Above 0 when version is the newer one.
     */
    fun compareVersions(version: String, other: String): Int {
        val a = version.split(".").map { it.toInt() }
        val b = other.split(".").map { it.toInt() }
        for (i in 0 until maxOf(a.size, b.size)) {
            val diff = a.getOrElse(i) { 0 }.compareTo(b.getOrElse(i) { 0 })
            if (diff != 0) return diff
        }
        return 0
    }

    /**
     * Opens the package installer on the APK at path. From Android 7 on the file is handed over
     * through the app's FileProvider (authority "<package>.fileprovider").
     */
    fun openAPKFile(activity: Activity, path: String) {
        val file = File(path)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        activity.startActivity(intent)
    }
}
