package com.lorberex.model

/** Request of 2005: log in with the phone and its SMS code, and the device's push token and model. */
class LoginRequestBody(
    var phone: String,
    var code: Int,
    var deviceToken: String,
    var phoneModel: String,
    var systemVersion: String
)
