package com.lorberex.activity

import com.google.gson.reflect.TypeToken
import com.lorberex.model.Goods

/**
 * Gson type token for List<Goods>, needed because generics are erased at runtime.
 */
class GoodsListToken : TypeToken<List<Goods>>()
