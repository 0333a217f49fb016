/*
 * Gives Gson the full List<Address> type for parsing address arrays.
 */
package com.lorberex.activity

import com.google.gson.reflect.TypeToken
import com.lorberex.model.Address

class AddressListTypeToken : TypeToken<List<Address>>()
