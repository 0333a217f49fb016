package com.lorberex.model

/** Request of 2008: delete the addresses with these ids. */
class DeleteAddressRequestBody(var addIds: ArrayList<Int>)
