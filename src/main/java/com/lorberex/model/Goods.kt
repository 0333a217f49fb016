package com.lorberex.model

import java.io.Serializable
import java.math.BigDecimal

/**
 * A goods item as the server sends it (feed rows, category lists, search, cart goodsInfo, order
 * lines). cartQuantity and remind are changed locally when the cart or a reminder changes.
 */
class Goods : Serializable {
    var goodsId: Int = 0
    var goodsName: String? = null
    var goodsTips: String? = null
    var goodsThumbnail: String? = null
    var goodsQuantity: Int = 0
    var marketPrice: BigDecimal = BigDecimal.ZERO
    var vipPrice: BigDecimal = BigDecimal.ZERO
    var salesNum: Int = 0
    var remind: Int = 0
    var cartQuantity: Int = 0
    var subTotal: BigDecimal? = null
}
