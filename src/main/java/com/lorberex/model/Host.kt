package com.lorberex.model

/** A reply read by Retrofit's converter whose body holds the reply {resultCode, msg, data}. */
class Host(var body: Result? = null)
