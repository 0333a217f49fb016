package com.lorberex.model

/** Request of 3011 (home feed) at a location. */
class HomeRequestBody(var lng: Double, var lat: Double)
