/*
 * Click listener that checks the Alipay option and clears the WeChat option in the given view.
 */
package com.lorberex.activity

import android.view.View
import android.widget.RadioButton
import com.lorberex.R

class AlipaySelectListener(val view: View) : View.OnClickListener {

    override fun onClick(it: View?) {
        val alipayRB = view.findViewById<RadioButton>(R.id.select_payment_rb_alipay)
        // Setting both buttons keeps exactly one checked, mirroring WechatSelectListener.
        alipayRB.isChecked = true
        val wechatRB = view.findViewById<RadioButton>(R.id.select_payment_rb_wechat)
        wechatRB.isChecked = false
    }
}
