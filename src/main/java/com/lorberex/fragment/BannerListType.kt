/*
 * Gives Gson the generic type List<Banner> so JSON arrays parse into Banners.
 */
package com.lorberex.fragment

import com.google.gson.reflect.TypeToken
import com.lorberex.model.Banner

class BannerListType : TypeToken<List<Banner>>(){}
