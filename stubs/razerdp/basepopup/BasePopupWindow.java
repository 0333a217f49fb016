// Stand-in for BasePopupWindow (razerdp.basepopup.BasePopupWindow): a popup whose content view the
// subclass makes in onCreateContentView (usually through createPopupById); showPopupWindow shows
// it over the activity's window with the subclass's show animation, dismiss closes it.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    private final Context context;
    private final View contentView;
    private final PopupWindow popupWindow;

    public BasePopupWindow(Context context) {
        this.context = context;
        contentView = onCreateContentView();
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    public abstract View onCreateContentView();

    public abstract Animation onCreateShowAnimation();

    public abstract Animation onCreateDismissAnimation();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /** Grows from (true) or shrinks to (false) nothing around the center. */
    public Animation getDefaultScaleAnimation(boolean in) {
        Animation animation = in
                ? new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                : new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        return animation;
    }

    public <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void showPopupWindow() {
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        Animation animation = onCreateShowAnimation();
        if (animation != null) contentView.startAnimation(animation);
    }

    public void dismiss() {
        // onCreateDismissAnimation is never called here, so the popup closes at once, while
        // BasePopupWindow plays the subclass's dismiss animation before closing.
        popupWindow.dismiss();
    }
}
