/*
 * Gives Gson the UserInfo type for parsing the login reply's userInfo.
 */
package com.lorberex.activity

import com.google.gson.reflect.TypeToken
import com.lorberex.model.UserInfo

class UserInfoTypeToken : TypeToken<UserInfo>()
