package com.lorberex.model

/** A banner, feature or ad picture; bannerType says where a tap leads (webUrl or goodsId). */
class Banner(var bannerImg: String? = null) {
    var bannerType: Int = 2
    var webUrl: String? = null
    var goodsId: Int? = null
}
