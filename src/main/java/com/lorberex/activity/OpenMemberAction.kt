/*
 * Adapts UserInviteActivity to a no-argument function that, when invoked, starts
 * OpenMemberActivity from that activity.
 */
package com.lorberex.activity

import android.content.Intent

/**
 * 开通会员的功能
 */
internal class OpenMemberAction(private val activity: UserInviteActivity) : () -> Unit {
    override fun invoke() {
        openMemberPage()
    }

    private fun openMemberPage() {
        val intent = Intent(activity, OpenMemberActivity::class.java)
        activity.startActivity(intent)
    }

}
