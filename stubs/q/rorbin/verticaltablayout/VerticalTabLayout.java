// Stand-in for VerticalTabLayout (q.rorbin.verticaltablayout.VerticalTabLayout): a vertical,
// scrolling column of TabViews made from its TabAdapter; a click or setTabSelected selects a tab
// and calls the listeners (onTabReselected when it already was the selected one).
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.TabView;

public class VerticalTabLayout extends ScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    private final LinearLayout tabStrip;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private TabAdapter tabAdapter;
    private int selectedPosition = 0;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TabAdapter getTabAdapter() {
        return tabAdapter;
    }

    /** Replaces the tabs with the adapter's; the first tab shows as selected. */
    public void setTabAdapter(TabAdapter adapter) {
        tabAdapter = adapter;
        tabStrip.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TabView tab = new TabView(getContext());
            // Only the adapter's title and background reach the tab: getIcon and getBadge are
            // never called, while VerticalTabLayout also sets each tab's icon and badge from the
            // adapter.
            tab.setTitle(adapter.getTitle(i));
            if (adapter.getBackground(i) != 0) tab.setBackgroundResource(adapter.getBackground(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabSelected(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        selectedPosition = 0;
        if (getTabCount() > 0) getTabAt(0).setChecked(true);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public int getTabCount() {
        return tabStrip.getChildCount();
    }

    public TabView getTabAt(int position) {
        return (TabView) tabStrip.getChildAt(position);
    }

    public int getSelectedTabPosition() {
        return selectedPosition;
    }

    public void setTabSelected(int position) {
        if (position < 0 || position >= getTabCount()) return;
        boolean reselected = position == selectedPosition;
        getTabAt(selectedPosition).setChecked(false);
        selectedPosition = position;
        TabView tab = getTabAt(position);
        tab.setChecked(true);
        smoothScrollTo(0, tab.getTop());
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            if (reselected) listener.onTabReselected(tab, position);
            else listener.onTabSelected(tab, position);
        }
    }
}
