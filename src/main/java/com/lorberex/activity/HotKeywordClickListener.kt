/*
 * Copies the tapped hot keyword into the search box, where position indexes the same list the
 * adapter was built from.
 */
package com.lorberex.activity

import android.view.View
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout

class HotKeywordClickListener(
        private val callback: HotSearchResponseCallback,
        private val hotKeywords: ArrayList<String>) : TagFlowLayout.OnTagClickListener{

    override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
        callback.activity.setSearchContent(hotKeywords[position])
        // Returning true marks the tap as handled.
        return true
    }

}
