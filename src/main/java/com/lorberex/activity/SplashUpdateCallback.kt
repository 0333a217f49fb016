/*
 * Decides where splash start-up goes once the update check answers. A newer server version opens
 * the update dialog and stops there. Otherwise it goes to the guide screen on first start or to
 * the main screen, then finishes the splash. A failed call or unparsable reply shows the network
 * error dialog.
 */
package com.lorberex.activity

import com.google.gson.Gson
import com.lorberex.model.UpdateInfo
import com.lorberex.util.ApkVersionCodeUtils
import com.lorberex.util.LocationUtils
import com.lorberex.util.ResponseHandler
import android.content.Intent
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SplashUpdateCallback(val activity: SplashActivity) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        activity.showNetWorkErrorDialog()
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {

        val body = ResponseHandler.parseResponse(activity, response)
        if (body == null) {
            activity.showNetWorkErrorDialog()
            return
        }
        val updateInfo = Gson().fromJson<UpdateInfo>(body.data, UpdateInfoTypeToken().type)
        // versions are compared number by number
        val new = updateInfo.version
        val curr = ApkVersionCodeUtils.getVerName(activity.baseContext)
        // Only a strictly newer version stops navigation, and the splash stays open behind the
        // dialog.
        if (ApkVersionCodeUtils.compareVersions(new, curr) > 0) {
            activity.showUpdateDialog(updateInfo)
            return
        }
        if (LocationUtils.isFirstStart(activity.baseContext)) {
            activity.startActivity(Intent(activity.baseContext, GuideActivity::class.java))
        } else {
            activity.startActivity(Intent(activity.baseContext, MainActivity::class.java))
        }
        // Finishing removes the splash from the back stack, so pressing back does not return to
        // it.
        activity.finish()
    }
}
