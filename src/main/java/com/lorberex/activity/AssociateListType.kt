/*
 * Carries the List<String> type to Gson, since generics are erased.
 */
package com.lorberex.activity

import com.google.gson.reflect.TypeToken

class AssociateListType : TypeToken<List<String>>() {
}
