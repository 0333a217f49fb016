/*
 * Drives the get-code button through the countdown that SendCodeCallback starts. Each tick
 * rewrites the button label with the seconds left, and finishing re-enables the button with the
 * denglu_kedianji_beijing background and a fixed label.
 */
package com.lorberex.activity

import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.widget.Button
import com.lorberex.R

class CodeCountDownTimer(private val callback: SendCodeCallback, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        // The division truncates, so 59,999 ms shows as 59. The get_code_hint string must take one
        // integer format argument.
        callback.host.activity.findViewById<Button>(R.id.login_bt_get_code).text = String.format(callback.host.activity.getString(R.string.get_code_hint), millisUntilFinished / 1000)
    }

    override fun onFinish() {
        callback.host.activity.findViewById<Button>(R.id.login_bt_get_code).isEnabled = true
        callback.host.activity.findViewById<Button>(R.id.login_bt_get_code).background = ContextCompat.getDrawable(callback.host.activity.baseContext, R.drawable.denglu_kedianji_beijing)
        callback.host.activity.findViewById<Button>(R.id.login_bt_get_code).text = "获取验证码"
    }
}
