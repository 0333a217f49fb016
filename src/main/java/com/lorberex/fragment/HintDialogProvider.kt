/*
 * Builds a new HintDialog on the home fragment's context at each call; needs the fragment
 * attached.
 */
package com.lorberex.fragment

import com.lorberex.dialog.HintDialog

class HintDialogProvider(fragment: HomeFragment) : () -> HintDialog {

    private var fragment : HomeFragment = fragment

    override fun invoke(): HintDialog {
        return HintDialog(this.fragment.context!!)
    }

}
