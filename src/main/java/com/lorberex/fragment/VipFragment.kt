/*
 * Draws the user's membership from stored values and keeps it current, because onViewCreated,
 * showing the tab again and a result with request code 21 each call loadUserInfo. That method
 * draws the stored state first, with refreshUserInfo for the header and onUserInfoLoaded for the
 * open button. Then, for a member, it sends request 2011 to a VipFragmentUserInfoCallback that
 * holds this fragment. The scroll listener and the open button's action also hold the fragment.
 * Both drawing methods are public and do nothing without a view.
 */
package com.lorberex.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.lorberex.R
import com.lorberex.api.ApiClient
import com.lorberex.constants.spUserHeadUrl
import com.lorberex.delayClick
import com.lorberex.model.Body
import com.lorberex.util.MemberChecker
import com.lorberex.util.PreferenceUtils

/**
 * The vip tab: the user's membership (name, crown, expiry) and the way to open or renew it. The
 * stored user info shows at once, then the server's (2011) for a logged-in user.
 */
class VipFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_vip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.main_tab_vip)
        // The toolbar starts clear over the header and fades in as the page scrolls.
        view.findViewById<Toolbar>(R.id.toolbar).background.mutate().alpha = 0
        view.findViewById<NestedScrollView>(R.id.vip_nsv).setOnScrollChangeListener(VipFragmentScrollListener(this))
        view.findViewById<Button>(R.id.vip_bt_open).delayClick(VipLoginOrOpenMemberAction(this))
        loadUserInfo()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // onHiddenChanged fires when the host hides or shows this fragment, as on a tab switch, so
        // a membership changed elsewhere shows on return.
        if (!hidden) {
            loadUserInfo()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from login or from opening the membership.
        if (requestCode == 21) {
            loadUserInfo()
        }
    }

    private fun loadUserInfo() {
        refreshUserInfo()
        onUserInfoLoaded()
        // Only a member asks the server; a logged-out user keeps the stored drawing.
        if (MemberChecker.isMember(context!!)) {
            ApiClient.request(Body(context!!, 2011)).enqueue(VipFragmentUserInfoCallback(this))
        }
    }

    /**
     * Shows the stored user: head, name, crown and the membership's state.
     */
    fun refreshUserInfo() {
        // Without a view, such as after onDestroyView, nothing is drawn.
        val view = view ?: return
        val logo = view.findViewById<ImageView>(R.id.vip_iv_logo)
        val userName = view.findViewById<TextView>(R.id.vip_tv_user_name)
        val vipMark = view.findViewById<ImageView>(R.id.vip_iv_vip_mark)
        val vipStatus = view.findViewById<TextView>(R.id.vip_tv_vip_status)
        if (!MemberChecker.isMember(context!!)) {
            logo.setImageResource(R.mipmap.ic_launcher)
            userName.text = "未登录"
            vipMark.setImageResource(R.drawable.weikaitongzhuangtai_huiyuantubiao)
            vipStatus.text = "登录后开通会员，享会员价"
            return
        }
        // An empty stored head url falls back to the launcher icon; a failed load also shows that
        // icon, and it stands in while loading.
        val headUrl = PreferenceUtils.get(context!!, spUserHeadUrl, "") as String
        Glide.with(this).load(if (headUrl.isEmpty()) R.mipmap.ic_launcher else headUrl)
                .apply(RequestOptions.bitmapTransform(CircleCrop()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)).into(logo)
        userName.text = MemberChecker.getUserName(context!!)
        // The first match wins: isVip, then isMemberExpired, else the membership was never opened.
        when {
            MemberChecker.isVip(context!!) -> {
                vipMark.setImageResource(R.drawable.huangguang)
                vipStatus.text = "会员有效期至：" + MemberChecker.memberExpireTime(context!!)
            }
            MemberChecker.isMemberExpired(context!!) -> {
                vipMark.setImageResource(R.drawable.weikaitongzhuangtai_huiyuantubiao)
                vipStatus.text = "会员已于" + MemberChecker.memberExpireTime(context!!) + "过期"
            }
            else -> {
                vipMark.setImageResource(R.drawable.weikaitongzhuangtai_huiyuantubiao)
                vipStatus.text = "尚未开通会员"
            }
        }
    }

    /**
     * The open button follows the membership: log in, open or renew.
     */
    fun onUserInfoLoaded() {
        val button = view?.findViewById<Button>(R.id.vip_bt_open) ?: return
        // Example: isMember true and isVip false gives "开通会员"; isMember false gives "登录开通会员"
        // whatever isVip returns.
        button.text = when {
            !MemberChecker.isMember(context!!) -> "登录开通会员"
            MemberChecker.isVip(context!!) -> "续费会员"
            else -> "开通会员"
        }
    }
}
