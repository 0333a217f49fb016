package com.lorberex.model

import java.math.BigDecimal

/** A membership plan (9003); check marks the plan picked in the list. */
class VipInfo {
    var vipPriceId: Int = 0
    var vipPrice: BigDecimal = BigDecimal.ZERO
    var check: Boolean = false
}
