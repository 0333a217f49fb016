/*
 * Binds a title row's text and click action from the item at the given position; only a Category
 * item makes the row open CategoryActivity, with the category id and name as extras.
 */
package com.lorberex.view.holder

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.lorberex.R
import com.lorberex.activity.CategoryActivity
import com.lorberex.constants.bundleCatId
import com.lorberex.constants.bundleCatName
import com.lorberex.model.Category
import com.lorberex.model.ItemEntity

class TitleHolder(context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun setView(model: List<ItemEntity>, position: Int) {
        // A category's title opens its category page; a String shows as it is, anything else as the fixed fallback title.
        val category = model[position].viewData as? Category
        itemView.findViewById<TextView>(R.id.tvTitle).text = category?.catName ?: model[position].viewData as? String ?: "标题"
        // Passing null when the item is not a Category clears any listener left on a reused row,
        // so plain titles do not open an old category.
        itemView.setOnClickListener(category?.let { View.OnClickListener { v ->
            v.context.startActivity(Intent(v.context, CategoryActivity::class.java).putExtra(bundleCatId, category.catId).putExtra(bundleCatName, category.catName))
        } })
    }
}
