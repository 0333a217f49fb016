/*
 * Invite friends screen that starts two requests on creation: the invite count and share data with
 * request code 9005, and the invite list with code 9006. The first shows the progress dialog and
 * the second puts the status view into its loading state. UserInviteAccountCallback and
 * InviteListCallback receive the replies with the activity itself. The status view's retry button
 * reloads only the list.
 */
package com.lorberex.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.View
import com.classic.common.MultipleStatusView
import com.lorberex.R
import com.lorberex.adapter.InviteAdapter
import com.lorberex.api.ApiClient
import com.lorberex.delayClick
import com.lorberex.model.Body
import com.lorberex.model.Invite
import com.lorberex.setToolbar
import com.lorberex.view.LoadProgressDialog
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * 邀请好友页面：邀请次数、分享、邀请列表
 */
class UserInviteActivity : AppCompatActivity() {

    /**
     * Created in onCreate before the first request shows it.
     */
    lateinit var loadProgressDialog: LoadProgressDialog
    /**
     * Null until set; InviteAdapter counts a null list as zero rows.
     */
    var inviteList: ArrayList<Invite>? = null
    var inviteAdapter: InviteAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_invite)
        loadProgressDialog = LoadProgressDialog(this, R.style.loading_dialog)

        setToolbar(this, "邀请好友", findViewById<View>(R.id.toolbar))

        findViewById<View>(R.id.tvInviteOpenVip).delayClick(OpenMemberAction(this))
        // Retry sends only the list request again, not the count request.
        findViewById<MultipleStatusView>(R.id.multipleStatusView).setOnRetryClickListener { requestInviteList() }

        // Both requests are in flight at once, so their replies can come back in either order.
        requestInviteAccount()
        requestInviteList()
    }

    /**
     * 邀请次数与分享信息
     */
    @Suppress("UNCHECKED_CAST")
    fun requestInviteAccount() {
        loadProgressDialog.show()
        (ApiClient.request(Body(baseContext, 9005)) as Call<ResponseBody?>).enqueue(UserInviteAccountCallback(this))
    }

    /**
     * 邀请列表
     */
    @Suppress("UNCHECKED_CAST")
    fun requestInviteList() {
        // Loading state is set before the request so the view shows it until the callback replies.
        findViewById<MultipleStatusView>(R.id.multipleStatusView).showLoading()
        (ApiClient.request(Body(baseContext, 9006)) as Call<ResponseBody?>).enqueue(InviteListCallback(this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
