/*
 * Gson TypeToken that keeps the Banner element type for List<Banner>.
 */
package com.lorberex.activity

import com.google.gson.reflect.TypeToken
import com.lorberex.model.Banner

class BannerListType : TypeToken<List<Banner>>() {
}
