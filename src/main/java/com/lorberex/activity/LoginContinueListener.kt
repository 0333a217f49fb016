/*
 * On click, this closes the login screen. First, if the "class" extra is one of className's
 * entries, it starts MainActivity with refreshHome set.
 */
package com.lorberex.activity

import android.content.Intent
import android.view.View

// 登录监听器
internal class LoginContinueListener(private val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // 来源页面在列表中时回到主界面
        if (activity.intent.getStringExtra("class") in activity.className) {
            val intent = Intent(activity.applicationContext, MainActivity::class.java)
            // 通知主界面刷新首页
            activity.startActivity(intent.putExtra("refreshHome", true))
        }
        // finish runs on both paths.
        activity.finish()
    }
}
