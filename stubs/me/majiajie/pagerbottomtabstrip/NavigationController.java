// Stand-in for PageNavigationView's NavigationController
// (me.majiajie.pagerbottomtabstrip.NavigationController): selects tabs (by click or setSelect),
// calls the listeners and sets message numbers on the tab items.
package me.majiajie.pagerbottomtabstrip;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

public class NavigationController {
    private final List<BaseTabItem> items;
    private final List<OnTabItemSelectedListener> listeners = new ArrayList<>();
    private int selected = 0;

    NavigationController(List<BaseTabItem> items) {
        this.items = items;
        if (!items.isEmpty()) items.get(0).setChecked(true);
    }

    /** Adds a tab selection listener. */
    public void addTabItemSelectedListener(OnTabItemSelectedListener listener) {
        listeners.add(listener);
    }

    public void setSelect(int index) {
        if (index < 0 || index >= items.size()) return;
        int old = selected;
        if (index == old) {
            for (OnTabItemSelectedListener listener : new ArrayList<>(listeners)) listener.onRepeat(index);
            return;
        }
        items.get(old).setChecked(false);
        items.get(index).setChecked(true);
        selected = index;
        for (OnTabItemSelectedListener listener : new ArrayList<>(listeners)) listener.onSelected(index, old);
    }

    public void setMessageNumber(int index, int number) {
        items.get(index).setMessageNumber(number);
    }

    public int getItemCount() {
        return items.size();
    }
}
