/*
 * When invoked, opens OpenMemberActivity if MemberChecker.isMember is true for the fragment's
 * context, and LoginActivity otherwise.
 */
package com.lorberex.fragment

import android.content.Intent
import com.lorberex.activity.LoginActivity
import com.lorberex.activity.OpenMemberActivity
import com.lorberex.util.MemberChecker

class VipLoginOrOpenMemberAction(private val fragment: VipFragment) : () -> Unit {
    override fun invoke() {
        startLoginOrMemberActivity()
    }

    private fun startLoginOrMemberActivity() {
        // context!! throws if the fragment is detached.
        if (MemberChecker.isMember(fragment.context!!)) {
            val intent = Intent(fragment.context, OpenMemberActivity::class.java)
            // Both branches use request code 21.
            fragment.startActivityForResult(intent, 21)
        } else {
            val intent = Intent(fragment.context, LoginActivity::class.java)
            fragment.startActivityForResult(intent, 21)
        }
    }
}
