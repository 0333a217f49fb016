package com.lorberex.dialog

import android.view.View
import com.lorberex.model.Category
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * A tapped tag hands its category to the popup's listener and closes the popup.
 */
class CategoryTagClickListener(private val popup: CategoryPopup, private val categoryList: MutableList<Category>) : TagFlowLayout.OnTagClickListener {
    override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
        popup.categoryClickListener?.onClick(categoryList[position])
        popup.dismiss()
        return true
    }
}
