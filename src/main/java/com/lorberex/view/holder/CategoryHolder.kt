/*
 * Binds a home-list row that shows a grid of categories, taking its data from the row's
 * ItemEntity.
 */
package com.lorberex.view.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View

import com.lorberex.R
import com.lorberex.adapter.CategoryAdapter
import com.lorberex.model.Category
import com.lorberex.model.ItemEntity
import com.lorberex.view.ListNestingGridView

class CategoryHolder(var context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setView(model: List<ItemEntity>, position: Int) {
        // viewData is cast without a check, so this entry must hold a List of Category. A new
        // adapter replaces the old one on every bind.
        val item = model[position].viewData as List<Category>
        val gv_category = itemView.findViewById<ListNestingGridView>(R.id.home_gv_category)
        val adapter = CategoryAdapter(context, item)
        gv_category.adapter = adapter
    }
}
