/*
 * A callable action that makes MainActivity switch to tab index 2 when invoked.
 */
package com.lorberex.fragment

import com.lorberex.activity.MainActivity

class OpenVipTabAction(private val fragment: MyFragment): () -> Unit {

    override fun invoke() {
        selectTab()
    }

    fun selectTab() {
        (this.fragment.activity as MainActivity).switchTab(2)
    }
}
