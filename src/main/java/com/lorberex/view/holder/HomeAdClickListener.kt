/*
 * Click handler for the membership ad: a logged-in user goes to OpenMemberActivity and anyone else
 * to LoginActivity. Both start for result with request code 7 from the holder's context, which
 * must be a MainActivity or the cast throws.
 */
package com.lorberex.view.holder

import android.content.Intent
import android.view.View
import com.lorberex.activity.LoginActivity
import com.lorberex.activity.MainActivity
import com.lorberex.activity.OpenMemberActivity
import com.lorberex.util.MemberChecker

class HomeAdClickListener(private val holder: HomeAdHolder) : View.OnClickListener {

    override fun onClick(v: View?) {
        // 已登录去开通会员，未登录先去登录
        if (MemberChecker.isLoggedIn(holder.context)) {
            val intent = Intent(holder.context, OpenMemberActivity::class.java)
            (holder.context as MainActivity).startActivityForResult(intent, 7)
        } else {
            val intent = Intent(holder.context, LoginActivity::class.java)
            (holder.context as MainActivity).startActivityForResult(intent, 7)
        }
    }
}
