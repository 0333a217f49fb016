package com.lorberex.model

/** One picture of the goods details banner. */
class GoodsPic {
    var goodsImg: String? = null
}
