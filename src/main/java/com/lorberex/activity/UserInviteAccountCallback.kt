/*
 * Fills the invitation panel of UserInviteActivity from the invite-account response. Both
 * callbacks first dismiss the activity's loading dialog. A failure or a null parse result then
 * only shows a network-error toast. On success it reads five fields from the data object, shows
 * the used count and wires the share button to a share board. It then picks the identity, status,
 * button and hint texts from the member check and the available count. The share handler is
 * attached before the labels are set, so the wording differs by state but a click always opens the
 * same board.
 */
package com.lorberex.activity

import android.widget.TextView
import com.orhanobut.logger.Logger
import com.lorberex.R
import com.lorberex.delayClick
import com.lorberex.show
import com.lorberex.util.ClipboardUtils
import com.lorberex.util.MemberChecker
import com.lorberex.util.ResponseHandler
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class UserInviteAccountCallback(private val activity: UserInviteActivity) : Callback<ResponseBody?> {
    override fun onFailure(call: Call<ResponseBody?>?, t: Throwable?) {
        activity.loadProgressDialog.dismiss()
        show(activity, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody?>?, response: Response<ResponseBody?>?) {
        // Dismissed before parsing, so the dialog closes whether or not the response turns out
        // usable.
        activity.loadProgressDialog.dismiss()
        val result = ResponseHandler.parseResponse(activity, response as Response<ResponseBody>?)
        if (null != result) {
            // data must be a JSON object with all five keys read below: the two counts drive the
            // labels, and the three strings build the shared web page.
            val dataJson = result.data.asJsonObject
            val totalAvailableInvitation = dataJson["totalAvailableInvitation"].asInt
            val totalUsedInvitation = dataJson["totalUsedInvitation"].asInt
            val shareAppDes = dataJson["shareAppDes"].asString
            val shareAppTitle = dataJson["shareAppTitle"].asString
            val inviteUrl = dataJson["inviteUrl"].asString
            val tvInviteUserUsed = activity.findViewById<TextView>(R.id.tvInviteUserUsed)
            tvInviteUserUsed.text = "已享会员价次数：${totalUsedInvitation}次"
            val btnInviteShare = activity.findViewById<TextView>(R.id.tvUserInviteShare)
            // The web page and the listener are built anew on each click, from values captured
            // from this response.
            btnInviteShare.delayClick {
                val web = UMWeb(inviteUrl)
                web.title = shareAppTitle
                web.setThumb(UMImage(activity, R.mipmap.ic_launcher))
                web.description = shareAppDes
                // This listener only logs and toasts. It is attached to the per-platform share
                // below, not to the board itself.
                val umShareListener: UMShareListener = object : UMShareListener {
                    override fun onResult(platform: SHARE_MEDIA?) {
                        Logger.d("分享结果：$platform")
                    }

                    override fun onCancel(platform: SHARE_MEDIA?) {
                        show(activity, "取消分享")
                    }

                    override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
                        show(activity, t.toString())
                        Logger.e("分享发生错误，异常信息：$t")
                    }

                    override fun onStart(platform: SHARE_MEDIA?) {
                        Logger.d("开始分享：$platform")
                    }
                }
                // The board lists four platforms plus a custom copy-link button, and picking that
                // button goes through the click callback instead of sharing.
                ShareAction(activity).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .addButton("复制链接", "复制链接", "copy_link", "copy_link")
                        .setShareboardclickCallback(object : ShareBoardlistener {
                            override fun onclick(snsPlatform: SnsPlatform?, share_media: SHARE_MEDIA?) {
                                // The custom button is recognised by its keyword and copies the
                                // invite URL. Any other entry shares the same page to the chosen
                                // platform with the listener attached.
                                if ("复制链接" == snsPlatform!!.mKeyword) {
                                    ClipboardUtils.copyText(activity, inviteUrl)
                                    show(activity, "复制成功")
                                } else {
                                    ShareAction(activity)
                                            .setPlatform(share_media)
                                            .setCallback(umShareListener)
                                            .withMedia(web)
                                            .share()
                                }
                            }
                        }).open()
            }

            // Members get one fixed set of texts whatever the available count is, and the hint
            // adds the expiry time taken from MemberChecker.
            if (MemberChecker.isVip(activity)) {
                val tvInviteUserIdentity = activity.findViewById<TextView>(R.id.tvInviteUserIdentity)
                tvInviteUserIdentity.text = "会员用户"
                // The selected state is true only on this branch and false below, so the identity
                // label's selected look follows membership.
                tvInviteUserIdentity.isSelected = true
                val tvInviteStatus = activity.findViewById<TextView>(R.id.tvInviteStatus)
                tvInviteStatus.text = "会员专享资格"
                val tvUserInviteShare = activity.findViewById<TextView>(R.id.tvUserInviteShare)
                tvUserInviteShare.text = "立即分享"
                val tvInviteOpenVip = activity.findViewById<TextView>(R.id.tvInviteOpenVip)
                tvInviteOpenVip.text = "会员管理续费>"
                val tvInviteHint = activity.findViewById<TextView>(R.id.tvInviteHint)
                tvInviteHint.text = "您已是会员，此间均享有会员超低价格。会员到期时间：" + MemberChecker.memberExpireTime(activity) +
                        "。（分享链接给好友，可帮助好友获取一次会员价专享机会）"
            } else {
                val tvInviteUserIdentity = activity.findViewById<TextView>(R.id.tvInviteUserIdentity)
                tvInviteUserIdentity.text = "普通用户"
                tvInviteUserIdentity.isSelected = false
                val tvInviteOpenVip = activity.findViewById<TextView>(R.id.tvInviteOpenVip)
                tvInviteOpenVip.text = "去开通会员>"
                // For non-members the count chooses the wording. For example, 2 available shows
                // "2次会员资格" and keeps the share label, while 0 or a negative count shows the
                // no-resource texts and a label asking the user to earn a qualification.
                if (totalAvailableInvitation > 0) {
                    val tvInviteStatus = activity.findViewById<TextView>(R.id.tvInviteStatus)
                    tvInviteStatus.text = "${totalAvailableInvitation}次会员资格"
                    val tvUserInviteShare = activity.findViewById<TextView>(R.id.tvUserInviteShare)
                    tvUserInviteShare.text = "立即分享"
                    val tvInviteHint = activity.findViewById<TextView>(R.id.tvInviteHint)
                    tvInviteHint.text = "当前您有${totalAvailableInvitation}次会员价专享资格，在“即便生活”购买商品即可享受会员价，在本次资格使用完毕之后，下次分享才能生效哦！"
                } else {
                    val tvInviteStatus = activity.findViewById<TextView>(R.id.tvInviteStatus)
                    tvInviteStatus.text = "暂无会员资源"
                    val tvUserInviteShare = activity.findViewById<TextView>(R.id.tvUserInviteShare)
                    tvUserInviteShare.text = "赚取资格"
                    val tvInviteHint = activity.findViewById<TextView>(R.id.tvInviteHint)
                    tvInviteHint.text = "暂无会员资格：邀请好友下载并注册“即便生活”，您与好友均获一次会员价专享资格，在“即便生活”购买商品即刻享受会员价 (注意：在此次资格使用完毕之后，下次分享才会生效)。"
                }
            }
        } else {
            show(activity, "网络无法访问")
        }
    }

}
