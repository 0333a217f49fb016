// Stand-in for VerticalTabLayout's TabView (q.rorbin.verticaltablayout.widget.TabView): one tab, a
// frame holding its title text; the title color follows the selection.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TabView extends FrameLayout {
    private final TextView titleView;
    private ITabView.TabTitle title = new ITabView.TabTitle.Builder().build();

    public TabView(Context context) {
        super(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitle(ITabView.TabTitle title) {
        this.title = title;
        titleView.setText(title.content);
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        setSelected(checked);
        titleView.setTextColor(checked ? title.selectedColor : title.normalColor);
    }
}
