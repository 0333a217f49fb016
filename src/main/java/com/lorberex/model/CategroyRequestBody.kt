package com.lorberex.model

/** Request of 3009 (a category page at a location). */
class CategroyRequestBody(var catId: Int, var lng: Double, var lat: Double)
