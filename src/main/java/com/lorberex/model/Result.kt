package com.lorberex.model

import com.google.gson.JsonElement
import com.google.gson.JsonNull

/** The reply of POST /api: {resultCode, msg, data}. */
class Result(var resultCode: Int = 0, var msg: String = "", var data: JsonElement = JsonNull.INSTANCE)
