/*
 * Loads the class fragment's categories once, after its view has been laid out, and then clears
 * the fragment's refresh flag.
 */
package com.lorberex.fragment

import android.view.ViewTreeObserver
import com.lorberex.R
import q.rorbin.verticaltablayout.VerticalTabLayout

class ClassLayoutListener(private val fragment: ClassFragment) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        fragment.requireView().findViewById<VerticalTabLayout>(R.id.class_vtl_name).apply {
            // Unregistering first keeps later layout passes from loading the categories again.
            viewTreeObserver.removeGlobalOnLayoutListener(this@ClassLayoutListener)
            fragment.getCategoryList()
            fragment.refresh = false
        }
    }

}
