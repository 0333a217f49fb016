package com.lorberex.model

/** The attribute block of the goods details page. */
class GoodsAttributes {
    var specifications: String? = null
    var weight: String? = null
    var packaging: String? = null
    var shelfLife: String? = null
    var storage: String? = null
}
