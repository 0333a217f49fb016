package com.lorberex.model

/** One picture of the goods details page. */
class GoodsDetailsPic {
    var detailsImg: String? = null
}
