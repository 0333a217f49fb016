package com.lorberex.model

/** Request of 5001 (the cart at a location). */
class ShoppingCartRequestBody(var lng: Double, var lat: Double)
