package com.lorberex.activity

import com.google.gson.reflect.TypeToken
import com.lorberex.model.OrderPrepayInfo

/**
 * Gson type for parsing prepay data in the WeChat pay callbacks.
 */
class OrderPrepayInfoToken : TypeToken<OrderPrepayInfo>()
