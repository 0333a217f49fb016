package com.lorberex.activity

import android.content.Intent
import android.view.View
import com.arialyy.aria.core.Aria
import com.lorberex.model.UpdateInfo

class UpdateCancelListener(
        private val view: View,
        private val activity: SplashActivity,
        private val info: UpdateInfo
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.getDownloadUrl().length > 0) {
            Aria.download(view)
                    .load(activity.getDownloadUrl())//设置下载地址
                    .cancel()
        }
        val dialog = activity.getUpdateDialog()
        dialog?.dismiss()
        if (info.getForce()) {
            activity.finish()
        } else {
            activity.startActivity(Intent(activity.baseContext, MainActivity::class.java))
            activity.finish()
        }
    }
}
