/*
 * Sets up the phone-and-code login screen and hands each field and button to its own listener
 * class. JiBianApplication.isInLogin is true from onCreate until onDestroy. After a successful
 * login, onLoginSuccess sends request 9004, and LoginRongYunTokenCallback closes
 * loadProgressDialog on every path.
 */
package com.lorberex.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.lorberex.JiBianApplication
import com.lorberex.R
import com.lorberex.api.ApiClient
import com.lorberex.delayClick
import com.lorberex.model.Body
import com.lorberex.view.LoadProgressDialog
import com.lorberex.view.NoEmojiEditText

/**
 * 登录页面：手机号 + 短信验证码登录
 */
class LoginActivity : AppCompatActivity() {

    /**
     * Set in onCreate. It must exist before any callback calls dismissLoadingDialog, or the
     * lateinit access throws.
     */
    lateinit var loadProgressDialog: LoadProgressDialog

    // 来源页面：从这些页面因登录失效进入时，离开登录页后回到主界面。
    // 写法与 ResponseHandler 放入 "class" 的类名相同（去掉第一个点及其之前的部分）
    val className: List<String?> = listOf(
            MyOrdersActivity::class.java,
            OrdersDetailsActivity::class.java,
            BillingPageActivity::class.java,
            MyAddressActivity::class.java,
            OpenMemberActivity::class.java,
            UserInviteActivity::class.java,
            SettingActivity::class.java
    ).map { it.name.substring(it.name.indexOf(".") + 1) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        loadProgressDialog = LoadProgressDialog(this, R.style.loading_dialog)
        // Stays true for the whole life of the screen and is cleared only in onDestroy.
        JiBianApplication.isInLogin = true

        // Limits the phone field to 11 characters. Each field gets its own LoginTextWatcher
        // instance.
        findViewById<NoEmojiEditText>(R.id.login_et_phone).setMaxLength(11)
        findViewById<NoEmojiEditText>(R.id.login_et_phone).addTextChangedListener(LoginTextWatcher(this))
        findViewById<EditText>(R.id.login_et_code).addTextChangedListener(LoginTextWatcher(this))
        findViewById<Button>(R.id.login_bt_get_code).setOnClickListener(LoginSendCodeListener(this))
        findViewById<Button>(R.id.login_bt_login).setOnClickListener(LoginClickListener(this))
        findViewById<View>(R.id.login_tv_agreement).delayClick(LoginAgreementAction(this))
        findViewById<View>(R.id.login_iv_close).setOnClickListener(LoginContinueListener(this))
    }

    /**
     * Returns the same list each time. For example, a class name
     * "com.lorberex.activity.MyOrdersActivity" is stored as "lorberex.activity.MyOrdersActivity",
     * because everything up to and including the first dot is cut off.
     */
    fun previousClass(): List<String?> = className

    /**
     * 登录成功后获取融云Token
     */
    fun onLoginSuccess() {
        // The request runs asynchronously. The loading dialog stays open until
        // LoginRongYunTokenCallback dismisses it, after the token request fails or after connect
        // calls back.
        ApiClient.request(Body(this, 9004)).enqueue(LoginRongYunTokenCallback(this))
    }

    fun dismissLoadingDialog() {
        loadProgressDialog.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The flag is cleared after super.onDestroy.
        JiBianApplication.isInLogin = false
    }

    // 登录失效进入时，返回键与关闭按钮相同
    override fun onBackPressed() {
        // The extra defaults to false, so a screen opened without "expired" backs out normally.
        if (intent.getBooleanExtra("expired", false)) {
            // This is called with a null view.
            LoginContinueListener(this).onClick(null)
        } else {
            super.onBackPressed()
        }
    }
}
