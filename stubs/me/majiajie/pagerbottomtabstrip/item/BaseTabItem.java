// Stand-in for PageNavigationView's BaseTabItem (me.majiajie.pagerbottomtabstrip.item.BaseTabItem):
// the view of one bottom tab; the NavigationController tells it whether it is checked and what
// message number to show.
package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseTabItem extends FrameLayout {

    public BaseTabItem(Context context) {
        super(context);
    }

    public abstract void setChecked(boolean checked);

    /** 0 shows no number. */
    public abstract void setMessageNumber(int number);
}
