/*
 * Switches the login button between two backgrounds as the user types. It uses
 * denglu_kedianji_beijing when both the code and phone fields hold text, otherwise
 * denglu_beijing_bukedianji. Only the background changes here; the button's enabled state is not
 * touched.
 */
package com.lorberex.activity

import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import com.lorberex.R
import com.lorberex.view.NoEmojiEditText

class LoginTextWatcher(private val activity: LoginActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Both fields are read fresh from the activity rather than from s, so the same watcher
        // works on either field.
        if (activity.findViewById<EditText>(R.id.login_et_code).text.isNotEmpty() && activity.findViewById<NoEmojiEditText>(R.id.login_et_phone).text.isNotEmpty()) {
            activity.findViewById<Button>(R.id.login_bt_login).background = ContextCompat.getDrawable(activity.baseContext, R.drawable.denglu_kedianji_beijing)
        } else {
            activity.findViewById<Button>(R.id.login_bt_login).background = ContextCompat.getDrawable(activity.baseContext, R.drawable.denglu_beijing_bukedianji)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
