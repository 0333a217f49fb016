/*
 * Gson TypeToken used to deserialize a single GoodsAttributes object.
 */
package com.lorberex.activity

import com.google.gson.reflect.TypeToken

class GoodsAttributesType : TypeToken<com.lorberex.model.GoodsAttributes>()
