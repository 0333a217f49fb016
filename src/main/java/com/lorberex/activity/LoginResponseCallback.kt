/*
 * Handles the reply to the login request. On success it stores the user id, token, VIP expiry,
 * nickname, avatar URL and phone in preferences, posts three refresh events, records the cart
 * quantity and an analytics sign-in, and closes the login screen with result 2. On network failure
 * it shows a message and dismisses the progress dialog.
 */
package com.lorberex.activity

import android.content.Intent
import com.google.gson.Gson
import com.lorberex.JiBianApplication
import com.lorberex.model.UserInfo
import com.lorberex.show
import com.lorberex.util.PreferenceUtils
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import com.umeng.analytics.MobclickAgent
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginResponseCallback(private val listener: LoginClickListener, private val phone: String) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        ToastHelper.showToast(listener.activity.baseContext, "网络无法访问")
        listener.activity.loadProgressDialog.dismiss()
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        // Dismissed before parsing so the dialog closes on every reply. A null result leaves the
        // screen open with nothing else done.
        listener.activity.loadProgressDialog.dismiss()
        val result = ResponseHandler.parseResponse(listener.activity, response)
        if (result != null) {
            // userInfo, token and cartQuantity are all read from result.data as a JSON object. A
            // missing key makes get() return null and the following call throw.
            val user = Gson().fromJson<UserInfo>(result.data.asJsonObject.get("userInfo").asJsonObject, UserInfoTypeToken().type)
            PreferenceUtils.put(listener.activity.applicationContext, "uid", user.userId)
            PreferenceUtils.put(listener.activity.applicationContext, "token", result.data.asJsonObject.get("token").asString)
            // Null profile fields are stored as empty strings, so each of these keys is rewritten
            // on every login.
            PreferenceUtils.put(listener.activity.applicationContext, "vipExpiryTime", user.vipExpiryTime ?: "")
            PreferenceUtils.put(listener.activity.applicationContext, "userNickName", user.nickname ?: "")
            PreferenceUtils.put(listener.activity.applicationContext, "userHeadUrl", user.headUrl ?: "")
            PreferenceUtils.put(listener.activity.applicationContext, "userPhone", phone)
            EventBus.getDefault().post("requestClassFragment")
            EventBus.getDefault().post("requestHome")
            EventBus.getDefault().post("requestShoppingCart")
            JiBianApplication.cartQuantity = result.data.asJsonObject.get("cartQuantity").asInt
            show(listener.activity, "登录成功")
            MobclickAgent.onProfileSignIn(user.userId.toString())
            // When the launching intent's "class" extra is among previousClass(), MainActivity is
            // started with refreshHome set before this screen closes.
            if (listener.activity.previousClass().contains(listener.activity.intent.getStringExtra("class")))
                listener.activity.startActivity(Intent(listener.activity.applicationContext, MainActivity::class.java).putExtra("refreshHome", true))
            // Result code 2 reaches whichever screen started this one for a result. onLoginSuccess
            // runs before finish().
            listener.activity.setResult(2)
            listener.activity.onLoginSuccess()
            listener.activity.finish()
        }
    }

}
