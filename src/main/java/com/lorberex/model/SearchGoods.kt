package com.lorberex.model

/** Request of 3007 (search goods by keyword at a location). */
class SearchGoods(var keyword: String, var lng: Double, var lat: Double)
