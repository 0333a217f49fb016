/*
 * Checks MemberChecker's three answers against the stored uid, token and vipExpiryTime
 * preferences, which are written through PreferenceUtils; the results are read in the order
 * member, vip, expired.
 */
package com.lorberex.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class MemberCheckerTest {

    /** member, vip, expired for a signed-in user whose membership ends at the given offset from now (null: never opened). */
    private fun status(expiresInMillis: Long?, token: String = "t"): List<Boolean> {
        val context = RuntimeEnvironment.getApplication()
        PreferenceUtils.put(context, "uid", 1)
        PreferenceUtils.put(context, "token", token)
        PreferenceUtils.put(context, "vipExpiryTime",
                expiresInMillis?.let { DateUtils.formatDate(Date(System.currentTimeMillis() + it), "yyyy-MM-dd HH:mm:ss") } ?: "")
        return listOf(MemberChecker.isMember(context), MemberChecker.isVip(context), MemberChecker.isMemberExpired(context))
    }

    @Test
    fun memberStatusFollowsTheExpiryTime() {
        assertEquals(listOf(true, false, false), status(null))
        assertEquals(listOf(true, true, false), status(86_400_000L))
        assertEquals(listOf(true, false, true), status(-60_000L))
        // With an empty token the user is not a member, yet a future expiry still makes isVip
        // true.
        assertEquals(listOf(false, true, false), status(86_400_000L, token = ""))
    }
}
