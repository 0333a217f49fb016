/*
 * Builds one TextView tag for each category name shown in a TagFlowLayout.
 */
package com.lorberex.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.lorberex.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class CategoryTagAdapter(
    private val context: Context,
    private val list: List<String>,
    list1: List<String>
) :
    TagAdapter<String>(list1) {
    /**
     * Inflates layout_flow_tv without a parent for each position and sets the text to the item t
     * that the base adapter passes in.
     */
    override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val tv = inflater.inflate(R.layout.layout_flow_tv, null) as TextView
        tv.text = t
        return tv
    }
}
