/*
 * Shows a centered confirmation dialog with a title, a hint message and confirm and cancel
 * buttons. Button taps go to the registered OnClick callback, and the dialog never dismisses
 * itself, so the callback has to close it. The texts are written straight into the views, so they
 * can only be set once onCreate has inflated the layout.
 */
package com.lorberex.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.lorberex.R
import com.lorberex.delayClick

class HintDialog(context: Context) : Dialog(
    context,
    R.style.dialog_bottom_full
) {
    /**
     * This is read only when a button is tapped, so a listener registered after show() still
     * receives the callbacks.
     */
    private var onClick: OnClick? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = View.inflate(context, R.layout.dialog_cancel_orders, null)
        window?.apply {
            setGravity(Gravity.CENTER_VERTICAL)
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent)
            setWindowAnimations(R.style.select_apply_method_animation)
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setContentView(view)
        }
        // If no listener has been registered, the safe call makes both buttons do nothing.
        findViewById<Button>(R.id.cancel_orders_determine).delayClick {
            onClick?.determine()
        }
        findViewById<Button>(R.id.cancel_orders_cancel).delayClick {
            onClick?.cancel()
        }
    }

    /**
     * The views exist only after onCreate has set the content, which happens when the dialog is
     * first shown, so calling this earlier fails.
     */
    fun setText(title: String, hint: String, determine: String, cancel: String) {
        findViewById<TextView>(R.id.dialog_cancel_orders_tv_hint).text = hint
        findViewById<TextView>(R.id.dialog_hint_title).text = title
        findViewById<Button>(R.id.cancel_orders_determine).text = determine
        findViewById<Button>(R.id.cancel_orders_cancel).text = cancel
    }

    fun setOnClickListener(onClick: OnClick) {
        this.onClick = onClick
    }

    interface OnClick {
        fun determine()
        fun cancel()
    }


}
