package com.lorberex.activity

import android.app.Activity
import android.content.Intent

/**
 * Screens that other screens open by a route name.
 */
object Scheme {
    /**
     * The cart on its own screen (FragmentActivity type 9).
     */
    const val SHOPPING_CART_FRAGMENT = "shoppingCartFragment"
}

/**
 * Opens the screen that a Scheme route names; params is the route in JSON.
 */
class HomeRouter {
    fun routerTo(activity: Activity, scheme: String, params: String) {
        when (scheme) {
            Scheme.SHOPPING_CART_FRAGMENT -> activity.startActivity(Intent(activity, FragmentActivity::class.java).putExtra("type", 9))
        }
    }
}
