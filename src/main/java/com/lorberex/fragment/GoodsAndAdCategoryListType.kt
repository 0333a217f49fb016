/*
 * Gives Gson the generic type List<Category> for parsing category arrays.
 */
package com.lorberex.fragment

import com.google.gson.reflect.TypeToken
import com.lorberex.model.Category

class GoodsAndAdCategoryListType : TypeToken<List<Category>>(){}
