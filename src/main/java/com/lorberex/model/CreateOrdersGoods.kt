package com.lorberex.model

import java.io.Serializable

/** One goods line of an order to create; passed in a Serializable ArrayList ("goodsList"). */
class CreateOrdersGoods(var goodsId: Int, var goodsQuantity: Int) : Serializable
