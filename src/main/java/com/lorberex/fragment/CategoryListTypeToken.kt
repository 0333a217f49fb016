/*
 * Preserves the List<Category> generic type at runtime for Gson deserialization.
 */
package com.lorberex.fragment

import com.google.gson.reflect.TypeToken
import com.lorberex.model.Category

class CategoryListTypeToken : TypeToken<List<Category>>()
