package com.lorberex.activity

import android.view.View
import android.widget.RadioButton
import com.lorberex.R

class AlipaySelectListener2(private val view: View) : View.OnClickListener {
    override fun onClick(it: View) {
        // Unchecks WeChat explicitly, keeping exactly one payment option selected.
        view.findViewById<RadioButton>(R.id.select_payment_rb_alipay).isChecked = true
        view.findViewById<RadioButton>(R.id.select_payment_rb_wechat).isChecked = false
    }
}
