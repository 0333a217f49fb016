// Stand-in for yanzhenjie SwipeMenuItemClickListener
// (com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener): called when a menu item is
// clicked, with the bridge that tells the row and the item and closes the menu.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
