package com.lorberex.activity

import com.google.gson.reflect.TypeToken
import com.lorberex.model.VipInfo

/**
 * Keeps the element type of the membership plan list for Gson.
 */
class VipInfoListTypeToken : TypeToken<ArrayList<VipInfo>>()
