package com.lorberex.model

/** Request of 3013 (recommended goods at a location). */
class RecomGoods(var lng: Double, var lat: Double)
