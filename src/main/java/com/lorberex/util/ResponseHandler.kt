/*
 * Turns a raw Retrofit response into a Result. The body is parsed as JSON directly; if it is not
 * JSON, it is first AES-decrypted with a key kept in preferences. handleResultCode then passes
 * code 200 and 60403 back to the caller. Every other code returns null after side effects: a
 * toast, a forced logout and login screen for 81010, or the splash screen for 81003.
 */
package com.lorberex.util

import android.app.Activity
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorberex.JiBianApplication
import com.lorberex.activity.LoginActivity
import com.lorberex.activity.SplashActivity
import com.lorberex.constants.spAes
import com.lorberex.constants.spToken
import com.lorberex.constants.spUid
import com.lorberex.model.Result
import com.lorberex.showMainThread
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * 请求返回处理
 */
object ResponseHandler {

    /**
     * 请求返回内容解析并绑定
     */
    fun  parseResponse(activity: Activity, response: Response<ResponseBody>?):Result?{
        // string() consumes the body stream, so the body can be read only this once; a null
        // response or body gives null here.
        val responseBody = response?.body()?.string()
        // A body of zero or one character is treated as no network, shows an error message and
        // yields null.
        return if(responseBody!=null && responseBody.length>1){
            val json = GsonUtils.str2JsonObj(responseBody)
            if (json != null) {
                val result: Result = Gson().fromJson(json, object : TypeToken<Result>() {}.type)
                handleResultCode(result, activity)
            }else{
                // 非JSON内容，先解密再解析
                val marginestCode = PreferenceUtils.get(activity, spAes, "") as String
                val content = AesUtils.decryptAES(responseBody, marginestCode)
                com.orhanobut.logger.Logger.d("响应内容：$content")
                val newJson = GsonUtils.str2JsonObj(content)
                val result: Result = Gson().fromJson(newJson, object : TypeToken<Result>() {}.type)
                handleResultCode(result, activity)
            }
        }else {
            showMainThread(activity,"网络无法访问")
            null
        }
    }

    fun handleResultCode(result:Result,activity: Activity):Result?{
        return if(result.resultCode== 200){
            // 请求成功
            result
        }else {
            // 特殊结果码不提示
            if(result.resultCode!=81003
                &&result.resultCode!=81010){
                ToastHelper.showToast(activity,result.msg)
            }
            // 60403 is handed back after its toast; 81010, 81003 and any other code fall through
            // to null.
            when(result.resultCode){
                60403->{
                    return result
                }
                81010 -> {
                    // 登录失效，清除登录信息并跳转登录页
                    if(!JiBianApplication.isInLogin){
                        ToastHelper.showToast(activity,result.msg)
                        JiBianApplication.isAlreadyShowAd = true
                        JiBianApplication.cartQuantity = 0
                        PreferenceUtils.remove(activity,spUid);
                        PreferenceUtils.remove(activity,spToken);
                        val intent = Intent(activity, LoginActivity::class.java)
                        intent.putExtra("expired", true)
                        // Posts three string events on the default EventBus for any subscribers
                        // listening for them.
                        org.greenrobot.eventbus.EventBus.getDefault().post("requestClassFragment")
                        org.greenrobot.eventbus.EventBus.getDefault().post("requestHome")
                        org.greenrobot.eventbus.EventBus.getDefault().post("requestShoppingCart")
                        val clsName = activity.componentName.className
                        // Keeps everything after the first dot, so com.lorberex.activity.X becomes
                        // lorberex.activity.X, and sends it as the class extra.
                        val currentClassName = clsName.substring(clsName.indexOf(".") + 1, clsName.length)
                        intent.putExtra("class", currentClassName)
                        // Request code 1 lets the calling activity receive the login result in
                        // onActivityResult.
                        activity.startActivityForResult(intent, 1)
                    }
                }
                81003 ->{
                    activity.startActivity(Intent(activity, SplashActivity::class.java));
                }
            }
            null
        }
    }
}
