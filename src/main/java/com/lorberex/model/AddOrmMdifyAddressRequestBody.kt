package com.lorberex.model

/** Request of 2009: add (addId null) or modify an address. */
class AddOrmMdifyAddressRequestBody(
    var addId: Int?,
    var userName: String?,
    var userPhone: String?,
    var isDefault: Int?,
    var address: String?,
    var userAddress: String?,
    var province: String?,
    var city: String?,
    var area: String?,
    var community: String?,
    var street: String?,
    var lng: String?,
    var lat: String?
)
