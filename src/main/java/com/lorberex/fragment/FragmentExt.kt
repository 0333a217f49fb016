package com.lorberex.fragment

import android.support.v4.app.Fragment
import android.view.View

/** The fragments call requireView(), which support-fragment 28.0.0 does not have. */
fun Fragment.requireView(): View = view!!
