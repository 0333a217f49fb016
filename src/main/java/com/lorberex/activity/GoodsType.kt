/*
 * Gson TypeToken used to deserialize a single Goods object.
 */
package com.lorberex.activity

import com.lorberex.model.Goods

class GoodsType : com.google.gson.reflect.TypeToken<Goods>()
