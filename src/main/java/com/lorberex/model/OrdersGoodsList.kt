package com.lorberex.model

/** Request of 2010: one page of the orders of a type (-1 all, 0..4 by state). */
class OrdersGoodsList(var orderType: Int, var pageNo: Int, var pageSize: Int)
