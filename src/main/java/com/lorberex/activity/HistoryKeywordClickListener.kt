/*
 * Puts a tapped history keyword into the search screen's input.
 */
package com.lorberex.activity

import android.view.View
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout
import kotlin.jvm.internal.Ref

internal class HistoryKeywordClickListener(private val activity: SearchActivity, private val keyWordsHolder: Ref.ObjectRef<ArrayList<String>>) : TagFlowLayout.OnTagClickListener {
    override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
        // The list is read through the shared holder at click time, so position indexes whatever
        // list the holder holds now.
        val keyWord = keyWordsHolder.element.get(position);
        activity.setSearchContent(keyWord)
        return true;
    }

}
