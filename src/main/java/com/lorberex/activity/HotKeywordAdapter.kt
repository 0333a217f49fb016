/*
 * Turns each hot keyword into a TextView tag for the hot-keyword flow layout, inflating it through
 * the search activity reached via the callback.
 */
package com.lorberex.activity

import android.view.View
import android.widget.TextView
import com.lorberex.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class HotKeywordAdapter(
        private val callback: HotSearchResponseCallback,
        private val hotKeywords: ArrayList<String>,
        datas: List<String>) : TagAdapter<String>(datas) {

    override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
        // Passing the flow layout as parent with attachToRoot false keeps the tag's layout params,
        // while the flow layout adds the view itself.
        val keywordTV = callback.activity.layoutInflater.inflate(R.layout.layout_flow_tv, callback.activity.findViewById<TagFlowLayout>(R.id.search_tf_hot_keywords), false) as TextView
        keywordTV.text = t
        return keywordTV
    }

}
