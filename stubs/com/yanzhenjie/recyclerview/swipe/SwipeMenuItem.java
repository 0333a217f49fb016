// Stand-in for yanzhenjie SwipeMenuItem (com.yanzhenjie.recyclerview.swipe.SwipeMenuItem): one menu
// button's text, colors, size and background; a(Drawable) sets the background (the shortened name
// the project uses).
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Turns the stored text, colours, size and background into one centred TextView in makeView;
 * unlike the library's SwipeMenuItem, this stub has no image setter, so a menu button can show
 * only text.
 */
public class SwipeMenuItem {
    private final Context context;
    private String text = "";
    private int textColor = Color.WHITE;
    private int textSize = 16;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;
    private Drawable background;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    /** In sp. */
    public SwipeMenuItem setTextSize(int size) {
        textSize = size;
        return this;
    }

    /** In px. */
    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    /** In px, or MATCH_PARENT for the row's height. */
    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public SwipeMenuItem setBackgroundColorResource(int colorRes) {
        background = new ColorDrawable(context.getColor(colorRes));
        return this;
    }

    /** Sets the background. */
    public SwipeMenuItem a(Drawable drawable) {
        background = drawable;
        return this;
    }

    TextView makeView() {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setGravity(Gravity.CENTER);
        if (background != null) view.setBackground(background);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return view;
    }
}
