/*
 * Handles the settings screen's update check. A parsed reply is decoded into UpdateInfo and stored
 * on the activity, and its version is compared with the installed version name. A same or older
 * version sets the already-latest label. A newer one sets updateAvailable, shows a tap-to-update
 * label and, when showDialog is true, opens the update dialog at once. A failed call only shows a
 * toast.
 */
package com.lorberex.activity

import android.widget.TextView
import com.google.gson.Gson
import com.lorberex.R
import com.lorberex.model.UpdateInfo
import com.lorberex.util.ApkVersionCodeUtils
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SettingUpdateCallback(val activity: SettingActivity, val showDialog: Boolean) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        ToastHelper.showToast(activity.baseContext!!, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        val body = ResponseHandler.parseResponse(activity, response)
        // When parsing yields null, nothing on screen changes.
        if (body != null) {
            // The decoded value is stored on the activity before the null check, so a null result
            // also replaces earlier update info.
            activity.updateInfo = Gson().fromJson<UpdateInfo>(body.data, UpdateInfoTypeToken().type)
            val updateInfo = activity.updateInfo
            if (updateInfo == null) {
                return
            }
            // versions are compared number by number
            val new = updateInfo.version
            val curr = ApkVersionCodeUtils.getVerName(activity.baseContext)
            // A result of zero or less means the server version is not newer than the installed
            // one.
            if (ApkVersionCodeUtils.compareVersions(new, curr) <= 0) {
                activity.findViewById<TextView>(R.id.setting_tv_update_info).text = "已经最新版本"
            } else {
                activity.updateAvailable = true
                activity.findViewById<TextView>(R.id.setting_tv_update_info).text = "点我更新"
                if (showDialog) {
                    activity.showUpdateDialog()
                }
            }
        }
    }
}
