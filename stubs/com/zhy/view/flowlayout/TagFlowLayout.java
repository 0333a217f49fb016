// Stand-in for zhy TagFlowLayout (com.zhy.view.flowlayout.TagFlowLayout): a FlowLayout that shows
// one view per item of its TagAdapter, tells the adapter which tags are selected, and calls the
// tag click listener with the tag's view and position.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A tag click here only calls the listener and leaves the selection unchanged. In the library, a
 * click also selects or unselects the tag, within the max_select limit.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tag = adapter.getView(this, i, adapter.getItem(i));
            addView(tag);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) onTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                }
            });
        }
        showSelection();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            View tag = getChildAt(i);
            boolean selected = adapter.selected.contains(i);
            if (selected != tag.isSelected()) {
                tag.setSelected(selected);
                if (selected) adapter.onSelected(i, tag);
                else adapter.unSelected(i, tag);
            }
        }
    }
}
