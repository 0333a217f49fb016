/*
 * On click, checks the login form and, when every check passes, sends request 2005 with the phone,
 * code, device token, model and OS release. LoginResponseCallback handles the reply. The checks
 * run in order and stop at the first failure, showing a message.
 */
package com.lorberex.activity

import android.os.Build
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.google.gson.Gson
import com.lorberex.JiBianApplication
import com.lorberex.R
import com.lorberex.api.ApiClient
import com.lorberex.model.Body
import com.lorberex.model.LoginRequestBody
import com.lorberex.show
import com.lorberex.util.PhoneValidator
import com.lorberex.view.NoEmojiEditText

class LoginClickListener(val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Emptiness is tested before format, so an empty phone field gets its own message rather
        // than the format one.
        if (activity.findViewById<NoEmojiEditText>(R.id.login_et_phone).text.toString().isEmpty()) {
            show(activity, "请先输入手机号")
            return
        }
        if (!PhoneValidator.isValid(activity.findViewById<NoEmojiEditText>(R.id.login_et_phone).text.toString())) {
            show(activity, "手机号格式不正确哦！")
            return
        }
        if (activity.findViewById<EditText>(R.id.login_et_code).text.toString().isEmpty()) {
            show(activity, "还没有输入验证码哦")
            return
        }
        // The agreement checkbox is tested only after both fields pass.
        if (!activity.findViewById<CheckBox>(R.id.login_cb_agree).isChecked) {
            show(activity, "还未同意用户条款呢")
            return
        }
        val phone = activity.findViewById<NoEmojiEditText>(R.id.login_et_phone).text.toString()
        activity.loadProgressDialog.show()
        // The code field has only been checked as non-empty before toInt() parses it. The phone is
        // also passed to the callback so it can be stored after login.
        ApiClient.request(Body(activity.baseContext, 2005, Gson().toJson(LoginRequestBody(phone, activity.findViewById<EditText>(R.id.login_et_code).text.toString().toInt(), JiBianApplication.deviceToken, Build.MODEL, Build.VERSION.RELEASE)))).enqueue(LoginResponseCallback(this, phone))
    }
}
