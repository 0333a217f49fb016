/*
 * Gson TypeToken that keeps the Goods element type for List<Goods>.
 */
package com.lorberex.activity

import com.google.gson.reflect.TypeToken
import com.lorberex.model.Goods

class GoodsListType : TypeToken<List<Goods>>()
