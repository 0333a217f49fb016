package com.lorberex.activity

import com.google.gson.reflect.TypeToken
import com.lorberex.model.OrderPrepayInfo

/**
 * Gson type token that carries OrderPrepayInfo for fromJson.
 */
class OrderPrepayInfoType : TypeToken<OrderPrepayInfo>()
