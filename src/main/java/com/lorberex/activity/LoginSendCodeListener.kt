/*
 * On click, this checks that the phone field is not empty and then that PhoneValidator accepts its
 * format. Either failure shows a message and stops. Otherwise it shows the progress dialog and
 * enqueues request 9001 with the phone number embedded in a JSON string.
 */
package com.lorberex.activity

import android.view.View
import com.lorberex.R
import com.lorberex.api.ApiClient
import com.lorberex.model.Body
import com.lorberex.show
import com.lorberex.util.PhoneValidator
import com.lorberex.view.NoEmojiEditText

class LoginSendCodeListener(val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.findViewById<NoEmojiEditText>(R.id.login_et_phone).text.toString().length == 0) {
            show(activity, "请先输入手机号")
            return
        }
        // 校验手机号格式
        if (!PhoneValidator.isValid(activity.findViewById<NoEmojiEditText>(R.id.login_et_phone).text.toString())) {
            show(activity, "手机号格式不正确哦！")
            return
        }
        // Nothing here dismisses the dialog. This listener, and through it activity, is handed to
        // SendCodeCallback.
        activity.loadProgressDialog.show()
        ApiClient.request(Body(activity.baseContext, 9001,
                "{\'phone\':${activity.findViewById<NoEmojiEditText>(R.id.login_et_phone).text}}")).enqueue(SendCodeCallback(this))
    }
}
