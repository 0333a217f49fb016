package com.lorberex.fragment

import com.lorberex.JiBianApplication
import com.lorberex.show

/**
 * 客服
 */
class CustomerServiceAction(private val fragment: MyFragment) : () -> Unit {
    override fun invoke() {
        handle()
    }

    fun handle() {
        // If the RongCloud token is blank, request it and ask the user to wait instead of calling
        // service.
        if (JiBianApplication.rongYunToken.isBlank()) {
            fragment.getRongYunToken()
            fragment.context?.show("客服正在赶来，请稍等一会儿哦")
        } else {
            fragment.jumpRongYunCustomService()
        }

    }
}
