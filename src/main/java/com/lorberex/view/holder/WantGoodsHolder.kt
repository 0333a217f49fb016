/*
 * Binds a want-goods list row whose click opens a dialog. The dialog is built lazily on first open
 * and then reused. Its commit button is wired through ClickProxy to WantGoodsClickListener.
 */
package com.lorberex.view.holder

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import com.lorberex.ClickProxy
import com.lorberex.R

class WantGoodsHolder(var context: Context, itemView: View): RecyclerView.ViewHolder(itemView) {

    var wantGoodsDialog: Dialog? = null

    /**
     * Model and position are unused; each bind only installs a fresh open-click listener on the
     * row.
     */
    fun setView(model: Any, position: Int) {
        itemView.setOnClickListener(WantGoodsOpenClickListener(this))
    }

    private fun showWantGoodsDialog() {
        // Building only when null means the dialog and its inflated view are created once per
        // holder and reused on later opens.
        if(wantGoodsDialog == null)
            initWantGoodsDialog()
        wantGoodsDialog?.show()
    }

    private fun initWantGoodsDialog() {
        wantGoodsDialog = Dialog(context)
        wantGoodsDialog?.setCanceledOnTouchOutside(true)
        wantGoodsDialog?.setCancelable(true)
        val window = wantGoodsDialog?.window
        if (window != null) {
            window.setGravity(Gravity.CENTER_VERTICAL)
            // requestFeature has to run before setContentView below, since Android rejects window
            // features once content has been set.
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setWindowAnimations(R.style.select_apply_method_animation)

            val view = View.inflate(context, R.layout.dialog_want_goods, null)

            view.findViewById<Button>(R.id.want_goods_commit).setOnClickListener(ClickProxy(
                    WantGoodsClickListener(view, view, this)
            ))

            window.setContentView(view)
            // WRAP_CONTENT in both directions lets the inflated layout decide the dialog's size
            // instead of filling the window.
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    companion object {
        // Lets the item click listener open the otherwise private dialog
        fun openWantGoodsDialog(wantGoodsHolder: WantGoodsHolder){
            wantGoodsHolder.showWantGoodsDialog()
        }
    }
}
