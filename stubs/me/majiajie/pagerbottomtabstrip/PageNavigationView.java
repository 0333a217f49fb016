// Stand-in for PageNavigationView (me.majiajie.pagerbottomtabstrip.PageNavigationView): a bottom bar
// showing the given tab items side by side. b() starts the builder of custom items, whose a(item)
// adds an item and a() builds the bar and returns its NavigationController (the shortened names
// the project uses).
package me.majiajie.pagerbottomtabstrip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class PageNavigationView extends LinearLayout {

    public PageNavigationView(Context context) {
        this(context, null);
    }

    public PageNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Starts the builder of custom tab items. */
    public Builder b() {
        return new Builder();
    }

    public class Builder {
        private final List<BaseTabItem> items = new ArrayList<>();

        /** Adds a tab item. */
        public Builder a(BaseTabItem item) {
            items.add(item);
            return this;
        }

        /** Shows the items and returns their controller. */
        public NavigationController a() {
            removeAllViews();
            final NavigationController controller = new NavigationController(items);
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                BaseTabItem item = items.get(i);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.setSelect(index);
                    }
                });
                addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
            return controller;
        }
    }
}
