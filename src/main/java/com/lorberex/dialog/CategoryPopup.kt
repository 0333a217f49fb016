package com.lorberex.dialog

import android.content.Context
import android.view.View
import android.view.animation.Animation
import com.lorberex.R
import com.lorberex.model.Category
import com.zhy.view.flowlayout.TagFlowLayout
import razerdp.basepopup.BasePopupWindow

/**
 * Shows a popup of category names as tags in a flow layout, with scale animations when it appears
 * and disappears. The secondary constructor fills the tags and attaches the click handler; the
 * primary constructor alone leaves the tags empty and categoryList unset.
 */
class CategoryPopup(context: Context) : BasePopupWindow(context) {

    /**
     * This is set only by the secondary constructor; reading it after the primary constructor
     * alone throws UninitializedPropertyAccessException.
     */
    lateinit var categoryList: MutableList<Category>
    var categoryClickListener: OnCategoryClickListener? = null
        private set

    constructor(context: Context, categoryList: MutableList<Category>) : this(context) {
        // The names are added in the same order as categoryList, so tag position n matches
        // categoryList[n] for the click listener.
        val list: MutableList<String> = ArrayList()
        this.categoryList = categoryList
        for (category in categoryList) {
            list.add(category.catName)
        }
        val tfl_category = findViewById<TagFlowLayout>(R.id.tfl_category)
        tfl_category.adapter = CategoryTagAdapter(
            context,
            list,
            list
        )
        tfl_category.setOnTagClickListener(
            CategoryTagClickListener(this, categoryList)
        )
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.dialog_category)
    }

    override fun onCreateShowAnimation(): Animation {
        return getDefaultScaleAnimation(true)
    }

    override fun onCreateDismissAnimation(): Animation {
        return getDefaultScaleAnimation(false)
    }

    interface OnCategoryClickListener {
        fun onClick(category: Category)
    }

}
