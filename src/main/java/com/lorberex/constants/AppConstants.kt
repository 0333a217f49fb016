/*
 * Collects app-wide constants: string keys prefixed sp, two payment flags, a download path, a
 * retry limit, bundle keys, a failure message and the server base URL.
 */
package com.lorberex.constants

const val spImei = "imei"
const val spUuid = "uuid"
const val spLng = "lng"
const val spLat = "lat"
const val spTotalAvailableInvitation = "totalAvailableInvitation"
const val spUid = "uid"
const val spToken = "token"
const val spProvince = "province"
const val spCity = "city"
const val spPoi = "poi"
const val spArea = "area"
const val spStreet = "street"
const val spAddress = "address"
const val spVipExpiryTime = "vipExpiryTime"
const val spUserNickName = "userNickName"
const val spUserHeadUrl = "userHeadUrl"
const val spUserPhone = "userPhone"
const val spFirstEntry = "firstEntry"

const val spAes = "MarginestCode"
const val ALIPAY_PAY_FLAG = 1
const val WX_PAY_FLAG = 2
const val DOWN_PATH = "/Download/shopapp.apk"
const val locationRequest = 222
const val client = 0
const val requestFailed = "网络无法访问"
const val DEFAULT_COURIER_PHONE = "13000000000"
const val MAX_RETRY_NUMBER_TIMES = 3
const val bundleCatName = "catName"
const val bundleCatId = "catId"
const val appId = "YOUR_WECHAT_APP_ID"

/**
 * Read once, when these top-level values are first loaded, from the lorberex.baseUrl system
 * property; if the property is unset the default host is used, and later changes to it are not
 * seen.
 */
val baseUrl: String = System.getProperty("lorberex.baseUrl") ?: "https://api.shop.example"
