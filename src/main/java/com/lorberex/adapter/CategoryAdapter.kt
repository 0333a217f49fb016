/*
 * Feeds a grid with one cell per Category, showing its image with a placeholder and its name.
 * Cells are reused through convertView, and each call attaches a new CategoryClickListener holding
 * this adapter and the position, so a reused cell reports the position it now shows.
 */
package com.lorberex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.lorberex.R
import com.lorberex.loadWithPlaceholder
import com.lorberex.model.Category

/**
 * Category grid of the home feed: icon and name; a tap opens the category in the class tab.
 */
class CategoryAdapter(private val context: Context, val categoryList: List<Category>) : BaseAdapter() {

    override fun getCount(): Int = categoryList.size

    override fun getItem(position: Int): Any = categoryList[position]

    /**
     * The position is the id, so ids shift when the list changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Inflates only when no reused view is given; the parent supplies layout params but the
        // view is not attached to it.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_category, parent, false)
        val category = categoryList[position]
        view.findViewById<ImageView>(R.id.item_category_iv_img).loadWithPlaceholder(category.catImg, R.drawable.moren_category_picture)
        view.findViewById<TextView>(R.id.item_category_tv_name).text = category.catName
        // Set on every call so a reused cell never keeps the listener of its old position.
        view.setOnClickListener(CategoryClickListener(this, position))
        return view
    }
}
