package com.lorberex.model

/** Recommended goods are plain goods rows. */
typealias GoodsRecomEntity = Goods
