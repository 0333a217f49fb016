// Stand-in for VerticalTabLayout's TabAdapter (q.rorbin.verticaltablayout.adapter.TabAdapter):
// tells the layout how many tabs it has and each tab's title, background, icon and badge.
package q.rorbin.verticaltablayout.adapter;

import q.rorbin.verticaltablayout.widget.ITabView;

public interface TabAdapter {
    int getCount();

    ITabView.TabBadge getBadge(int position);

    ITabView.TabIcon getIcon(int position);

    ITabView.TabTitle getTitle(int position);

    /** A drawable or color resource for the tab's background, 0 for none. */
    int getBackground(int position);
}
