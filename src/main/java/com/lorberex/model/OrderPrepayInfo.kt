package com.lorberex.model

/** The WeChat prepay order, the fields of a PayReq. */
class OrderPrepayInfo {
    var appId: String = ""
    var partnerId: String = ""
    var prepayId: String = ""
    var nonceStr: String = ""
    var timestamp: String = ""
    var packageValue: String = ""
    var sign: String = ""
}
