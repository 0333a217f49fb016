package com.lorberex.model

/** Request of 3012 (suggestions for the typed text). */
class AssociativeWordsRequestBody(var keyword: String)
