/*
 * Gson TypeToken that keeps the GoodsDetailsPic element type for a list.
 */
package com.lorberex.activity

import com.google.gson.reflect.TypeToken

class GoodsDetailsPicListType : TypeToken<List<com.lorberex.model.GoodsDetailsPic>>()
