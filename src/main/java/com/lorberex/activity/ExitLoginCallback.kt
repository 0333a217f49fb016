/*
 * Reacts to the settings screen's logout request and treats any HTTP response as a completed
 * logout, whatever its status code. It signs off analytics, resets the cart count, calls
 * LocationUtils.clear and broadcasts three refresh events over EventBus, then finishes with result
 * code 17. Only a transport failure keeps the user on the screen, with a toast.
 */
package com.lorberex.activity

import android.content.Intent
import com.lorberex.JiBianApplication
import com.lorberex.util.LocationUtils
import com.lorberex.util.ToastHelper
import com.umeng.analytics.MobclickAgent
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExitLoginCallback(val activity: SettingActivity): Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        ToastHelper.showToast(activity.baseContext, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        MobclickAgent.onProfileSignOff()
        JiBianApplication.cartQuantity = 0
        // setResult has to run before finish so the caller receives code 17 with backHome=true.
        activity.setResult(17, Intent().putExtra("backHome", true))
        LocationUtils.clear(activity.baseContext)
        EventBus.getDefault().post("requestClassFragment")
        EventBus.getDefault().post("requestHome")
        EventBus.getDefault().post("requestShoppingCart")
        activity.finish()
    }
}
