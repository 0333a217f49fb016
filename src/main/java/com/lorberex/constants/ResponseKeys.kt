/*
 * String keys for looking up response fields.
 */
package com.lorberex.constants

const val MsgKey = "msg"
const val ResultCodeKey = "resultCode"
const val DataKey = "data"
const val HomeBannerKey = "banner"
const val CategoryKey = "category"
const val GoodsListKey = "goodsList"
const val OutStockKey = "outStock"
const val IsAdKey = "isAd"
const val CartQuantityKey = "cartQuantity"
const val FEATURE_KEY = "feature"
/**
 * These are the same strings as HomeBannerKey and CategoryKey, so both pairs address identical
 * fields.
 */
const val CategroyBannerKey = "banner"
const val CategroyCategroylistKey = "category"
