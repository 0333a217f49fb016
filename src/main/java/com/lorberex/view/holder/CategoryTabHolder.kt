/*
 * Binds a category row by filling a scrollable TabLayout with the strings held in an ItemEntity's
 * viewData and passing this holder to the tab-selection and scroll listener classes. The listener
 * field holds the callback that receives an index through jumpCorrespondCategory.
 */
package com.lorberex.view.holder

import android.content.Context
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import com.lorberex.R
import com.lorberex.activity.CategoryActivity
import com.lorberex.model.ItemEntity

class CategoryTabHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
    var cartSmallCategoryListener: SmallCategoryListener? = null

    interface SmallCategoryListener {
        fun jumpCorrespondCategory(index: Int)
    }

    fun setSmallCategoryListener(smallCategoryListener: SmallCategoryListener) {
        this.cartSmallCategoryListener = smallCategoryListener
    }

    fun setView(model: List<ItemEntity>, position: Int) {
        itemView.findViewById<TabLayout>(R.id.layout_small_category).tabMode = TabLayout.MODE_SCROLLABLE
        // The unchecked cast needs viewData at this position to be a List<String>. Any other type
        // fails here or when the tab texts are read.
        val array: List<String> = model[position].viewData as List<String>

        // 只在第一次绑定时添加分类标签
        if (itemView.findViewById<TabLayout>(R.id.layout_small_category).tabCount == 0) {
            for (i in array.indices) {
                itemView.findViewById<TabLayout>(R.id.layout_small_category).addTab(itemView.findViewById<TabLayout>(R.id.layout_small_category).newTab().setText(array[i]))
            }
            itemView.findViewById<TabLayout>(R.id.layout_small_category).addOnTabSelectedListener(CategoryTabSelectedListener(this))
        }

        (context as CategoryActivity).setCategoryTabHolderListener(CategoryTabScrollListener(this))
    }
}
