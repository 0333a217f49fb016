/*
 * Gson TypeToken that keeps the GoodsPic element type for a list.
 */
package com.lorberex.activity

import com.google.gson.reflect.TypeToken

class GoodsPicListType : TypeToken<List<com.lorberex.model.GoodsPic>>()
