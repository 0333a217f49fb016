// Stand-in for PageNavigationView (me.majiajie.pagerbottomtabstrip.PageNavigationView): a bottom bar
// showing the given tab items side by side. custom() starts the builder of custom items, whose
// addItem(item) adds an item and build() builds the bar and returns its NavigationController.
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
    public Builder custom() {
        return new Builder();
    }

    public class Builder {
        private final List<BaseTabItem> items = new ArrayList<>();

        /** Adds a tab item. */
        public Builder addItem(BaseTabItem item) {
            items.add(item);
            return this;
        }

        /** Shows the items and returns their controller. */
        public NavigationController build() {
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
