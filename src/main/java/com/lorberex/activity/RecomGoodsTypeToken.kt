package com.lorberex.activity

import com.google.gson.reflect.TypeToken
import com.lorberex.model.Goods

/**
 * Keeps the List<Goods> element type through erasure for Gson.
 */
class RecomGoodsTypeToken : TypeToken<List<Goods>>() {
}
