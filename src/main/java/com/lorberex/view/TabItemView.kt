/*
 * Builds one bottom-bar tab in code and keeps its look in step with five stored settings: the two
 * icon resources, the two title colors and the checked flag. Each setter and setChecked ends by
 * calling show(), which picks the icon and title color for the current checked state, so these
 * calls can come in any order. The number badge is a separate child laid over the tab and only
 * setMessageNumber changes it.
 */
package com.lorberex.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorberex.util.DensityUtil
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem

/**
 * One tab of the main bottom bar: an icon over a title, with a red message number at the icon's
 * upper right (the cart count). A checked tab shows its checked icon and title color.
 */
class TabItemView(context: Context) : BaseTabItem(context) {
    /**
     * The icon; the fly-to-cart animation ends at its position.
     */
    val icon = ImageView(context)
    private val title = TextView(context)
    private val messages = TextView(context)
    /**
     * A resource id of 0 means no icon yet; show() then leaves the image as it is.
     */
    private var defaultDrawable = 0
    private var checkedDrawable = 0
    /**
     * Used until setTextDefaultColor or setTextCheckedColor replaces them.
     */
    private var defaultTextColor = Color.GRAY
    private var checkedTextColor = Color.BLACK
    private var checked = false

    init {
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER
        val iconSize = DensityUtil.dpToPx(context, 24f)
        content.addView(icon, LinearLayout.LayoutParams(iconSize, iconSize))
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        title.gravity = Gravity.CENTER
        content.addView(title, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The content fills the tab; the badge is added after it, so it draws over the content.
        addView(content, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        // With a 16dp height and an 8dp corner radius the ends are half circles; with minWidth
        // 16dp a single digit gets a round badge.
        val badge = GradientDrawable()
        badge.shape = GradientDrawable.RECTANGLE
        badge.cornerRadius = DensityUtil.dpToPx(context, 8f).toFloat()
        badge.setColor(Color.RED)
        messages.background = badge
        messages.setTextColor(Color.WHITE)
        messages.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        messages.gravity = Gravity.CENTER
        messages.minWidth = DensityUtil.dpToPx(context, 16f)
        val padding = DensityUtil.dpToPx(context, 4f)
        messages.setPadding(padding, 0, padding, 0)
        messages.visibility = GONE
        // The badge is centered across the tab, then the 24dp left margin shifts it right by the
        // icon's width.
        val badgeParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 16f),
            Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        badgeParams.leftMargin = DensityUtil.dpToPx(context, 24f)
        badgeParams.topMargin = DensityUtil.dpToPx(context, 2f)
        addView(messages, badgeParams)
    }

    /**
     * Sets the unchecked and checked icon and the title.
     */
    fun initialize(drawable: Int, checkedDrawable: Int, title: String) {
        defaultDrawable = drawable
        this.checkedDrawable = checkedDrawable
        this.title.text = title
        show()
    }

    fun setTextDefaultColor(color: Int) {
        defaultTextColor = color
        show()
    }

    fun setTextCheckedColor(color: Int) {
        checkedTextColor = color
        show()
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        show()
    }

    /**
     * 0 or less hides the number; above 99 shows "99+".
     */
    override fun setMessageNumber(number: Int) {
        messages.visibility = if (number > 0) VISIBLE else GONE
        // The text is set even while hidden: 150 shows "99+", 7 shows "7".
        messages.text = if (number > 99) "99+" else number.toString()
    }

    private fun show() {
        val drawable = if (checked) checkedDrawable else defaultDrawable
        // This lets setChecked or a color setter run before initialize without clearing the image.
        if (drawable != 0) {
            icon.setImageResource(drawable)
        }
        title.setTextColor(if (checked) checkedTextColor else defaultTextColor)
    }
}
