package com.lorberex.activity

import com.google.gson.reflect.TypeToken
import com.lorberex.model.OrderDetails

/**
 * 类型令牌
 */
class OrderDetailsTypeToken : TypeToken<OrderDetails>() {
}
