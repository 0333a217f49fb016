package com.lorberex.fragment

import com.google.gson.reflect.TypeToken
import com.lorberex.model.Category

/**
 * Gives Gson the generic type MutableList<Category>, so parsed categories can be edited.
 */
class HorizontalCategoryListType : TypeToken<MutableList<Category>>(){}
