package com.lorberex.model

/**
 * Request of 2012: feedback, a "want goods" wish, an arrival reminder or a service point
 * application, with the place it is made from.
 */
class CommitFeedbackRequestBody(
    var feedbackType: Int,
    var goodsName: String,
    var longitude: Double,
    var latitude: Double,
    var province: String?,
    var city: String?,
    var district: String?,
    var area: String?,
    var address: String?,
    var streetNumber: String?,
    var goodsId: Int?,
    var street: String?
)
