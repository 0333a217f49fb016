/*
 * Carries the generic type ArrayList<Address> so Gson can decode address arrays.
 */
package com.lorberex.activity

import com.google.gson.reflect.TypeToken
import com.lorberex.model.Address

class AddressArrayListTypeToken : TypeToken<ArrayList<Address>>(){

}
