/*
 * Builds one TextView per keyword for a TagFlowLayout by inflating the flow-tag layout and setting
 * the keyword as its text.
 */
package com.lorberex.activity

import android.view.View
import android.widget.TextView
import com.lorberex.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlin.jvm.internal.Ref

class HistoryKeywordTagAdapter(private val activity: SearchActivity, private val keyWordsHolder: Ref.ObjectRef<ArrayList<String>>, list: List<String?>?) : TagAdapter<String>(list) {
    override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
        // The hot-keywords view serves only as the parent for layout parameters; with attachToRoot
        // false, the flow layout adds the view itself.
        val tv = activity.layoutInflater.inflate(R.layout.layout_flow_tv,
            activity.findViewById<TagFlowLayout>(R.id.search_tf_hot_keywords), false) as TextView;
        tv.text = t
        return tv
    }

}
