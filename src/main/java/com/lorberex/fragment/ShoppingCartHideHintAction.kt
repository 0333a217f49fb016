/*
 * Invoking this action sets JiBianApplication.isDisplayCartHint to false and hides the fragment's
 * rl_hint layout; it throws NullPointerException if the fragment has no view or no rl_hint.
 */
package com.lorberex.fragment

import android.widget.RelativeLayout
import com.lorberex.JiBianApplication
import com.lorberex.R
import com.lorberex.setVisibility

internal class ShoppingCartHideHintAction(private val shoppingCartFragment: ShoppingCartFragment) : () -> Unit {
    override fun invoke() {
       hideHint()
    }

    fun hideHint(){
        JiBianApplication.isDisplayCartHint = false
        shoppingCartFragment.view?.findViewById<RelativeLayout>(R.id.rl_hint)!!.setVisibility(false)
    }
}
