package com.lorberex.activity

import com.google.gson.reflect.TypeToken
import com.lorberex.model.Goods

/**
 * Gson needs this subclass to keep the full List<Goods> type, because a plain class literal would
 * lose the element type to erasure.
 */
class RecomGoodsTypeToken : TypeToken<List<Goods>>() {

}
