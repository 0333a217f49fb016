package com.lorberex.model

import java.util.Date

/** Request of 6001: create an order for an address, its goods, the scheduled time and a remark. */
class CreateOrdersRequestBody(
    var addId: Int,
    var goodsList: ArrayList<CreateOrdersGoods>,
    var scheduledCompleteEndTime: Date?,
    var remark: String?
)
