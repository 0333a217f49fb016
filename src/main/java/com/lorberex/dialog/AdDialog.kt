/*
 * Shows a promotional banner image in a centered, borderless dialog and turns a tap on it into
 * navigation chosen by the banner's type. Type 0 opens product details with the goods id, type 1
 * opens a web page with the banner URL, and type 3 with the value "vip" opens the membership
 * screen for logged-in users or the login screen otherwise. Back presses and outside touches are
 * disabled, so the dialog closes only through the close icon or a handled banner tap.
 */
package com.lorberex.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lorberex.R
import com.lorberex.activity.DetailsActivity
import com.lorberex.activity.LoginActivity
import com.lorberex.activity.OpenMemberActivity
import com.lorberex.activity.WebActivity
import com.lorberex.delayClick
import com.lorberex.model.Banner
import com.lorberex.util.MemberChecker
import java.io.Serializable

class AdDialog(context: Context, val banner: Banner) : Dialog(
    context,
    R.style.dialog_bottom_full
) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = View.inflate(context, R.layout.dialog_ad, null)
        // Together with setCancelable(false) below, this leaves the close icon and the banner tap
        // as the only ways out.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window?.apply {
            setGravity(Gravity.CENTER_VERTICAL)
            // requestFeature has to run before setContentView on the same window, otherwise the
            // window rejects the feature request once content exists.
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent)
            setWindowAnimations(R.style.select_apply_method_animation)
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            // This call and the findViewById calls below go to the Window, because they run inside
            // window.apply.
            setContentView(view)

            Glide.with(context).load(banner.bannerImg).into(findViewById<ImageView>(R.id.adImg))
            findViewById<ImageView>(R.id.adImg).delayClick {
                // Any type other than 0, 1 or 3 falls through every branch, so the tap does
                // nothing and the dialog stays open.
                if (banner.bannerType == 0) {
                    context.startActivity(
                        Intent(context, DetailsActivity::class.java)
                            .putExtra("goodsId", banner.goodsId as Serializable?)
                    )
                    dismiss()
                } else if (banner.bannerType == 1) {
                    context.startActivity(
                        Intent(context, WebActivity::class.java)
                            .putExtra("url", banner.webUrl)
                    )
                    dismiss()
                } else if (banner.bannerType == 3) {
                    // 开通会员
                    when (banner.webUrl) {
                        "vip" -> {
                            if (MemberChecker.isLoggedIn(context)) {
                                context.startActivity(
                                    Intent(
                                        context,
                                        OpenMemberActivity::class.java
                                    )
                                )
                            } else {
                                context.startActivity(
                                    Intent(
                                        context,
                                        LoginActivity::class.java
                                    )
                                )
                            }
                        }
                    }
                    // This dismiss sits outside the when block, so every type 3 tap closes the
                    // dialog whether or not an activity was started.
                    dismiss()
                }
            }
            findViewById<ImageView>(R.id.close).delayClick {
                dismiss()
            }
        }
    }
}
