/*
 * Type token letting Gson decode a JSON array into List<HotSearch>.
 */
package com.lorberex.activity

import com.google.gson.reflect.TypeToken
import com.lorberex.model.HotSearch

class HotSearchListType : TypeToken<List<HotSearch>>() {
}
