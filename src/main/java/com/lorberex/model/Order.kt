package com.lorberex.model

/** One row of the order list (2010). orderState: -2 expired, -1 cancelled, 0 unpaid .. 4 done. */
class Order {
    var orderId: Int = 0
    var orderState: Int = 0
    var creTime: String? = null
    var userAddInfo: Address = Address()
    var goodsInfoList: ArrayList<Goods> = ArrayList()
}
