package com.lorberex.activity

import android.view.View
import android.widget.RadioButton
import com.lorberex.R

internal class PaymentChannelClickListener(private val rootView: View) : View.OnClickListener {
    /**
     * Whatever view was clicked, WeChat becomes selected and Alipay is unchecked explicitly, so
     * only one channel shows as checked.
     */
    override fun onClick(v: View?) {
        rootView.findViewById<RadioButton>(R.id.select_payment_rb_alipay).isChecked = false
        rootView.findViewById<RadioButton>(R.id.select_payment_rb_wechat).isChecked = true
    }

}
