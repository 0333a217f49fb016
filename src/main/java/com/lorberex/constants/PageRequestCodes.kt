/*
 * Defines integer codes: cart quantity change types, request and result codes, and a run of page
 * identifiers numbered 1 through 23.
 */
package com.lorberex.constants

const val ADD_CART_NUM_TYPE = 1
const val REDUCE_CART_NUM_TYPE = -1
const val FIRST_ADD_CART_NUM_TYPE = 0
/**
 * Shares the value 0 with FIRST_ADD_CART_NUM_TYPE, so the two cannot be told apart if they are
 * stored in one field.
 */
const val APPLY_SERVICE_EVENT = 0

const val aesRequestCode = 1001
const val rsaRequestCode = 1002
const val modifyCartNumRequestCode = 3011
const val selectCartRequestCode = 3009

const val loginSuccessResultCode = 5002
const val selectPoiResultCode = 5004

const val categoryRequestCode = 1
const val homeRequestCode = 2
const val editAddress = 3
const val applyServiceSelectAdd = 4
const val billingPage = 5
const val category = 6
const val details = 7
const val evaluation = 8
const val guide = 9
const val home = 10
const val login = 11
const val my = 12
const val myAddress = 13
const val myOrders = 14
const val openMember = 15
const val orderDetails = 16
const val paymentSuccessful = 17
const val responseUtils = 18
const val search = 19
const val selectAddress = 20
const val setting = 21
const val shoppingCar = 22
const val vip = 23
