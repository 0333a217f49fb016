/*
 * Lets LoginActivity open the agreement page: invoking it starts WebActivity with the agreement
 * URL in the "url" extra, using request code 1.
 */
package com.lorberex.activity

import android.content.Intent

internal class LoginAgreementAction(private val activity: LoginActivity) : () -> Unit {

    override fun invoke() {
        openAgreement()
    }

    fun openAgreement() {
        val intent = Intent(this.activity.baseContext, WebActivity::class.java)
        intent.putExtra("url", "http://agreement.example")
        this.activity.startActivityForResult(intent, 1)
    }
}
