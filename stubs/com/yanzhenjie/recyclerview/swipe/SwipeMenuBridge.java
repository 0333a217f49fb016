// Stand-in for yanzhenjie SwipeMenuBridge (com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge): what a
// menu item click reports - the row's adapter position, the item's index in the menu (a(), the
// shortened name the project uses) - and closes the row's menu.
package com.yanzhenjie.recyclerview.swipe;

import android.view.View;

public class SwipeMenuBridge {
    private final View row;
    private final int adapterPosition;
    private final int menuPosition;

    SwipeMenuBridge(View row, int adapterPosition, int menuPosition) {
        this.row = row;
        this.adapterPosition = adapterPosition;
        this.menuPosition = menuPosition;
    }

    public void closeMenu() {
        row.scrollTo(0, 0);
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    /** The clicked item's index in the menu. */
    public int a() {
        return menuPosition;
    }
}
