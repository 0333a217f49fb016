/*
 * Closes the payment method dialog held by OrdersDetailsActivity on tap; a null dialog means
 * nothing happens.
 */
package com.lorberex.activity

import android.view.View

/**
 * 支付方式选择框的关闭按钮：关闭选择框。
 */
class SelectApplyMethodCloseListener(private val activity: OrdersDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.selectApplyMethodDialog?.dismiss()
    }
}
