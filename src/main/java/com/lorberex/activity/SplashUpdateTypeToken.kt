package com.lorberex.activity

import com.google.gson.reflect.TypeToken
import com.lorberex.model.UpdateInfo

class SplashUpdateTypeToken : TypeToken<UpdateInfo>() {
}
