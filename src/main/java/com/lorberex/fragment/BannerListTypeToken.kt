/*
 * Preserves the List<Banner> generic type at runtime so Gson can deserialize banner arrays.
 */
package com.lorberex.fragment

import com.google.gson.reflect.TypeToken
import com.lorberex.model.Banner

class BannerListTypeToken : TypeToken<List<Banner>>()
