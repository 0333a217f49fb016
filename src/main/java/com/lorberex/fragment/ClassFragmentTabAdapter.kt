/*
 * Supplies the vertical tab layout with one text-only tab per category, in list order, titled with
 * that category's catName.
 */
package com.lorberex.fragment

import android.support.v4.content.ContextCompat
import com.lorberex.R
import com.lorberex.model.Category
import q.rorbin.verticaltablayout.adapter.TabAdapter
import q.rorbin.verticaltablayout.widget.ITabView

class ClassFragmentTabAdapter(private val fragment: ClassFragment, private val categories: List<Category>) : TabAdapter {
    override fun getBadge(position: Int): ITabView.TabBadge? = null

    override fun getIcon(position: Int): ITabView.TabIcon? = null

    override fun getTitle(position: Int): ITabView.TabTitle {
        // Position indexes categories directly, so it must be below getCount; context!! throws if
        // the fragment is detached.
        return ITabView.TabTitle.Builder().setContent(categories[position].catName).setTextColor(ContextCompat.getColor(fragment.context!!, R.color.colorBlack), ContextCompat.getColor(fragment.context!!, R.color.colorGoodsItemTitleText)).build()
    }

    override fun getBackground(position: Int): Int {
        // Every tab gets 0, and the selected listener sets tab backgrounds itself.
        return 0
    }

    override fun getCount() = categories.size
}
