/*
 * Routes a tap on a carousel banner to another screen. The target depends on which activity hosts
 * the banner view and on the tapped entry's bannerType. Inside MainActivity, type 1 opens webUrl
 * in WebActivity. Type 3 turns webUrl into an entity whose url names a page and whose params carry
 * the ids. Inside CategoryActivity only type 1 is handled. Every screen is started for a result
 * with request code 7, and any other host or banner type does nothing.
 */
package com.lorberex.view.holder

import android.content.Intent

import com.orhanobut.logger.Logger
import com.lorberex.activity.CategoryActivity
import com.lorberex.activity.DetailsActivity
import com.lorberex.activity.LoginActivity
import com.lorberex.activity.MainActivity
import com.lorberex.activity.OpenMemberActivity
import com.lorberex.activity.UserInviteActivity
import com.lorberex.activity.WebActivity
import com.lorberex.getUrlEntity
import com.lorberex.model.Banner as BannerModel
import com.lorberex.util.MemberChecker
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

/**
 * pos is used directly as an index into banners and each entry is cast to BannerModel, so banners
 * must line up with the carousel positions and hold only BannerModel entries, or the click throws.
 */
internal class BannerClickListener(private val banner: Banner, private val logTag: String, private val items: List<*>, private val banners: List<*>) : OnBannerListener {
    override fun OnBannerClick(pos: Int) {
        // The host is found from the banner view's context, so the click only acts when that
        // context is the activity itself.
        if (banner.context is MainActivity) {
            val mainActivity = banner.context as MainActivity
            when ((banners[pos] as BannerModel).bannerType) {
                1 ->
                    //加载网页
                    if ((banners[pos] as BannerModel).webUrl != null && !(banners[pos] as BannerModel).webUrl!!.isBlank()) {
                        mainActivity.startActivityForResult(Intent(banner.context, WebActivity::class.java).putExtra("url", (banners[pos] as BannerModel).webUrl), 7)
                    } else Logger.e(logTag)
                3 -> {
                    if ((banners[pos] as BannerModel).webUrl != null) {
                        val entity = (banners[pos] as BannerModel).webUrl!!.getUrlEntity()
                        // A parsed entity without a url ends the click silently, with nothing
                        // logged.
                        val url = entity.url ?: return
                        when (url) {
                            "vipPage", "invitePage" -> {
                                // This first when only puts the member pages behind login. A
                                // logged-out user is sent to LoginActivity and the click stops
                                // there. A logged-in user falls through to the second when, which
                                // opens the page.
                                if (!MemberChecker.isLogin(banner.context)) {
                                    mainActivity.startActivityForResult(Intent(banner.context, LoginActivity::class.java), 7)
                                    return
                                }
                            }
                        }
                        when (url) {
                            "goodsDetailPage" -> {
                                // A missing goodsId param sends 0 as the goodsId, and a
                                // non-numeric one makes toInt throw.
                                mainActivity.startActivityForResult(Intent(banner.context, DetailsActivity::class.java)
                                        .putExtra("goodsId", entity.params?.get("goodsId")?.toInt() ?: 0), 7)
                            }
                            "goodsCategory" -> {
                                // categoryId is required and must be numeric text. For example,
                                // params categoryId=5 with no subCategoryId call jumpCategory(5),
                                // and adding subCategoryId=12 calls jumpCategory(5, 12).
                                val categoryId = entity.params?.get("categoryId") ?: return
                                val subCategoryId = entity.params?.get("subCategoryId")
                                //有次级数据同时加载
                                if (subCategoryId != null)
                                    mainActivity.jumpCategory(categoryId.toInt(), subCategoryId.toInt())
                                else mainActivity.jumpCategory(categoryId.toInt())
                            }
                            "vipPage" -> mainActivity.startActivityForResult(Intent(banner.context, OpenMemberActivity::class.java), 7)
                            "invitePage" -> mainActivity.startActivityForResult(Intent(banner.context, UserInviteActivity::class.java), 7)
                            else -> Logger.e("banner跳转失败，错误的Page参数：" + (banners[pos] as BannerModel).webUrl)
                        }
                    }
                }
            }
            return
        } else if (banner.context is CategoryActivity) {
            val categoryActivity = banner.context as CategoryActivity
            // Only bannerType 1 is handled on the category screen, so type 3 entries do nothing
            // here.
            when ((banners[pos] as BannerModel).bannerType) {
                1 ->
                    //加载网页
                    if ((banners[pos] as BannerModel).webUrl != null && !(banners[pos] as BannerModel).webUrl!!.isBlank()) {
                        categoryActivity.startActivityForResult(Intent(banner.context, WebActivity::class.java).putExtra("url", (banners[pos] as BannerModel).webUrl), 7)
                    } else Logger.e(logTag)
            }
        }
    }
}
