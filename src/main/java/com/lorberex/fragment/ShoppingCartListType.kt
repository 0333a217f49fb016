/*
 * Gson type token that keeps the generic List<ShoppingCart> type for deserialising cart arrays.
 */
package com.lorberex.fragment

import com.google.gson.reflect.TypeToken
import com.lorberex.model.ShoppingCart

class ShoppingCartListType : TypeToken<List<ShoppingCart>>()
