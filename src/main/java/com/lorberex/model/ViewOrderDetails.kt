package com.lorberex.model

/** Request of 6004: the details of an order. */
class ViewOrderDetails(var orderId: Int)
