package com.lorberex.model

/** Request of 5002: set the cart quantity of one goods item. */
class ModifyShoppingCartRequestBody(var goodsId: Int, var cartNum: Int)
