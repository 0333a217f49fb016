/*
 * Checks UserInviteActivity for a logged-in user. The screen shows counts and two invited friends,
 * and its share button opens a board of share targets. Choosing the copy entry shows a success
 * toast and puts an invite link ending in code=1 on the clipboard.
 */
package com.lorberex.activity

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.lorberex.AppDriver
import com.lorberex.R
import com.lorberex.util.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UserInviteActivityTest {

    @Test
    fun inviteShowsCountsListShareBoardAndCopiesLink() {
        AppDriver.backend()
        val d = AppDriver()
        PreferenceUtils.put(d.app, "firstEntry", false)
        d.launch().login()
        d.start(Intent(d.app, UserInviteActivity::class.java))
        val invite = d.top
        assertTrue(d.texts().containsAll(listOf("普通用户", "1次会员资格", "已享会员价次数：0次", "好友甲 139****0001", "已生效")))
        // The invite list holds two rows.
        assertEquals(2, invite.findViewById<RecyclerView>(R.id.rvInviteList).adapter!!.itemCount)

        invite.findViewById<View>(R.id.tvUserInviteShare).performClick()
        d.rest()
        val board = d.dialog() as AlertDialog
        assertTrue(d.texts().containsAll(listOf("QQ", "微信", "微信朋友圈", "复制链接")))
        // Item 4 is the copy-link entry, as the toast checked next shows.
        shadowOf(board).clickOnItem(4)
        d.rest()
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        val clip = (d.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The copied link carries the invite code 1.
        assertTrue(clip.getItemAt(0).text.toString().endsWith("/web/invite?code=1"))
    }
}
