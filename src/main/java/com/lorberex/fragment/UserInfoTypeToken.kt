/*
 * Gives Gson the UserInfo type that VipFragmentUserInfoCallback deserializes into.
 */
package com.lorberex.fragment

import com.google.gson.reflect.TypeToken
import com.lorberex.model.UserInfo

internal class UserInfoTypeToken : TypeToken<UserInfo>()
