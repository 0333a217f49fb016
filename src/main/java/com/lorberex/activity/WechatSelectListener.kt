/*
 * Click listener that checks the WeChat option and clears the Alipay option in the given view.
 */
package com.lorberex.activity

import android.view.View
import android.widget.RadioButton
import com.lorberex.R

class WechatSelectListener(val view: View) : View.OnClickListener {

    override fun onClick(it: View?) {
        val alipayRB = view.findViewById<RadioButton>(R.id.select_payment_rb_alipay)
        alipayRB.isChecked = false
        val wechatRB = view.findViewById<RadioButton>(R.id.select_payment_rb_wechat)
        // AlipayPayAction chooses WeChat whenever Alipay is unchecked.
        wechatRB.isChecked = true
    }
}
