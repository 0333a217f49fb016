/*
 * Distinct integer view-type constants; no two share a value, and EMPTY is the only negative one.
 */
package com.lorberex.constants

const val EMPTY = -1
const val AD_TYPE = 1
const val BANNER_TYPE = 2
const val CART_EFFECTIVE_GOODS = 3
const val CART_INVALID_GOODS = 4
const val CART_INVALID_LAYOUT = 6
const val CATEGORY_TYPE = 7
const val DETAILS_BANNER = 8
const val DETAILS_GOODS_ATTRIBUTES = 9
const val DETAILS_GOODS_INFO = 20
const val DETAILS_PIC = 21
const val DETAILS_RECOM = 22
const val FEATURE = 30
const val HOME_GOODS_TYPE = 31
const val NO_MORE = 32
const val ORDER_LIST_GOODS_PIC = 33
const val ORDER_LIST_GOODS_TEXT = 34

const val SMALL_CATEGORY = 35
const val SMALL_GOODS_HORIZONTAL_LIST = 36
/**
 * Values 5, 10 to 19, 23 to 29 and 37 to 110 are unused; a new type must avoid every listed value.
 */
const val VIEW_TYPE_TITLE = 111
const val ARRIVAL_REMINDER_LAYOUT = 112
