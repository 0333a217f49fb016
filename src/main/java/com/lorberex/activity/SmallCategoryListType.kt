/*
 * Gson TypeToken that keeps the Category element type for List<Category>.
 */
package com.lorberex.activity

import com.google.gson.reflect.TypeToken
import com.lorberex.model.Category

class SmallCategoryListType : TypeToken<List<Category>>()
