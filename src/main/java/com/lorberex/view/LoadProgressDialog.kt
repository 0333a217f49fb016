package com.lorberex.view

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import com.lorberex.R

/**
 * The loading indicator shown while a request runs: a spinning progress bar in a dialog
 * (style loading_dialog unless another is given). Touching outside doesn't close it.
 */
class LoadProgressDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = R.style.loading_dialog
) : Dialog(context, themeResId) {

    init {
        setContentView(ProgressBar(context))
        setCanceledOnTouchOutside(false)
    }
}
