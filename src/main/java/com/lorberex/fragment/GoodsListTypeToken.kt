/*
 * Captures the generic type List<Goods> so Gson can parse a JSON array into goods.
 */
package com.lorberex.fragment

import com.google.gson.reflect.TypeToken
import com.lorberex.model.Goods

class GoodsListTypeToken : TypeToken<List<Goods>>() {}
