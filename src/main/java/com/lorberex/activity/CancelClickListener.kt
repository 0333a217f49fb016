package com.lorberex.activity

import android.view.View

/** The network error dialog's cancel: leaves the app. */
class CancelClickListener(private val activity: SplashActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.netWorkErrorDialog?.dismiss()
        activity.finish()
    }
}
