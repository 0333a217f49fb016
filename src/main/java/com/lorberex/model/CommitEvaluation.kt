package com.lorberex.model

/** Request of 6005: evaluate an order (score 1 / 0 / -1, text and two star ratings). */
class CommitEvaluation(
    var orderId: Int,
    var evaluationScore: Int,
    var content: String,
    var deliverySpeed: Int,
    var serviceAttitude: Int
)
