package com.lorberex.model

/** Request of 5004: check (choice true) or uncheck the listed cart rows. */
class SelectionCartRequestBody(var cartList: List<Int?>, var choice: Boolean)
