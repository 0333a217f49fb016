// Stand-in for yanzhenjie SwipeMenuCreator (com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator):
// fills a row's swipe menus by view type; SwipeMenuRecyclerView shows the right menu's items.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
