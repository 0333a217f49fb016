/*
 * Switches MainActivity's visible fragment when a bottom tab is picked. Tab indexes 0 to 4 map in
 * order to the home, class, vip, shopping cart and my fragments, and each is passed to
 * showFragment. Other indexes do nothing, and reselecting a tab is ignored.
 */
package com.lorberex.activity

import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener

class MainTabSelectedListener(private val activity: MainActivity) : OnTabItemSelectedListener {

    override fun onSelected(index: Int, old: Int) {
        when (index) {
            0 -> {
                activity.showFragment(activity.homeFragment!!)
            }
            1 -> {
                activity.showFragment(activity.classFragment!!)
            }
            2 -> {
                activity.showFragment(activity.vipFragment!!)
            }
            3 -> {
                activity.showFragment(activity.shoppingCartFragment!!)
            }
            4 -> {
                activity.showFragment(activity.myFragment!!)
            }
        }
    }

    override fun onRepeat(index: Int) {}
}
