package com.lorberex.activity

import android.view.View

/** The network error dialog's retry: closes the dialog and starts the key exchange again. */
class RetryClickListener(private val activity: SplashActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.netWorkErrorDialog?.dismiss()
        activity.getPublicKeyAndUploadAes()
    }
}
