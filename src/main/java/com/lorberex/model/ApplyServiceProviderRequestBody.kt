package com.lorberex.model

/** Request of 2100: apply to be a service provider (courier) at an address. */
class ApplyServiceProviderRequestBody {
    var courierRealname: String? = null
    var courierPhone: String? = null
    var courierAddress: String? = null
    var courierProvince: String? = null
    var courierCity: String? = null
    var courierCommunity: String? = null
    var courierArea: String? = null
    var courierLat: String? = null
    var courierLng: String? = null
    var courierStreet: String? = null
}
