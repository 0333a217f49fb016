// Stand-in for zhy TagAdapter (com.zhy.view.flowlayout.TagAdapter): the tags' data; the project's
// subclass makes each tag's view and restyles it when it is selected or unselected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> datas;
    final Set<Integer> selected = new HashSet<>();
    private TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }

    /** Selects the tags at these positions and unselects the others. */
    public void setSelectedList(int... positions) {
        selected.clear();
        for (int position : positions) selected.add(position);
        if (layout != null) layout.showSelection();
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }
}
