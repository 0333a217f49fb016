/*
 * Holds one order's details as received; only orderId, creTime and the empty goodsList have
 * non-null defaults.
 */
package com.lorberex.model

/** The details of one order (6004). payType: 1 Alipay, 2 WeChat. */
class OrderDetails {
    var orderId: Int = 0
    var orderNo: String? = null
    var orderState: Int? = null
    var payType: Int? = null
    var remark: String? = null
    var courierName: String? = null
    var courierPhone: String? = null
    var creTime: String = ""
    var scheduledCompleteEndTime: String? = null
    var userAddInfo: Address? = null
    var goodsList: ArrayList<Goods> = ArrayList()
}
