package com.lorberex.model

/** A goods category with its picture and its goods. */
class Category {
    var catId: Int = 0
    var catName: String = ""
    var catImg: String? = null
    var goodsList: ArrayList<Goods> = ArrayList()
}
