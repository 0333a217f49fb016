/*
 * Gives Gson the generic type List<Goods> for parsing goods arrays.
 */
package com.lorberex.fragment

import com.google.gson.reflect.TypeToken
import com.lorberex.model.Goods

class GoodsListType : TypeToken<List<Goods>>(){}
