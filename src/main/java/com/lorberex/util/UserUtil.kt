package com.lorberex.util

import android.content.Context

/**
 * The signed-in user, as the goods details screen asks for it.
 */
object UserUtil {
    fun isLoggedIn(context: Context): Boolean = MemberChecker.isLoggedIn(context)

    /**
     * The id the cart entries of the signed-in user carry: the user's id, 0 when signed out.
     */
    fun getLocationId(context: Context): Int = MemberChecker.getMemberId(context)
}
