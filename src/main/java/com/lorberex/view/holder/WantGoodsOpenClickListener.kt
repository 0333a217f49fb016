package com.lorberex.view.holder

import android.view.View

/**
 * A tap on the "want goods" row opens its request dialog.
 */
class WantGoodsOpenClickListener(private val holder: WantGoodsHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        WantGoodsHolder.openWantGoodsDialog(holder)
    }
}
