package com.lorberex.model

import java.io.Serializable

/**
 * A cart row: the goods (goodsInfo), its quantity (cartNum), the check flag (isCheck, 1 = checked)
 * and whether it can be ordered (isValid). Also posted on EventBus when a quantity changes; only
 * the id, quantity and goods of such a post are kept.
 */
class ShoppingCart(
    id: Int? = null,
    userId: Int = 0,
    locationId: Int = 0,
    quantity: Int = 0,
    isTemp: String? = null,
    isSelected: Boolean = false,
    goods: Goods? = null
) : Serializable {
    var cartId: Int? = id
    var cartNum: Int = quantity
    var isCheck: Int? = null
    var isValid: Boolean? = null
    var goodsInfo: Goods? = goods
}
