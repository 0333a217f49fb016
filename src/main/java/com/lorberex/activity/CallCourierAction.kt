/*
 * Dials the courier phone of the activity's current order when invoked. If the order or its
 * courier phone is null, it shows a message and dials a fixed fallback number instead.
 */
package com.lorberex.activity

import com.lorberex.callPhone
import com.lorberex.show

class CallCourierAction(private val owner: OrderDetailsCallback) : () -> Unit {
    override fun invoke() {
        callCourier()
    }

    private fun callCourier() {
        owner.activity.currentOrderDetails?.let { order ->
            order.courierPhone?.let {
                callPhone(owner.activity, it)
                return
            }
        }
        show(owner.activity, "获取配送员电话失败，请联系此人解决您的问题")
        callPhone(owner.activity, "12300000000")
    }
}
