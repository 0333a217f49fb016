// Stand-in for QBadgeView (q.rorbin.badgeview.QBadgeView): a round label with a number, drawn over
// its target view (in the target's overlay) at the chosen corner; number 0 or hide() hides it.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class QBadgeView extends TextView implements Badge {
    private final GradientDrawable background = new GradientDrawable();
    private View target;
    private int badgeGravity = Gravity.END | Gravity.TOP;
    private int offsetX, offsetY;

    public QBadgeView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        background.setColor(Color.RED);
        background.setCornerRadius(1000f);
        setBackground(background);
        int pad = dp(4);
        setPadding(pad, 0, pad, 0);
        setVisibility(GONE);
    }

    /** Shows this badge over the target view. */
    public Badge bindTarget(View target) {
        this.target = target;
        ViewGroup host = target instanceof ViewGroup ? (ViewGroup) target : (ViewGroup) target.getParent();
        host.getOverlay().add(this);
        target.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                place();
            }
        });
        place();
        return this;
    }

    private void place() {
        if (target == null) return;
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int w = Math.max(getMeasuredWidth(), getMeasuredHeight());
        int h = getMeasuredHeight();
        int originX = target instanceof ViewGroup ? 0 : target.getLeft();
        int originY = target instanceof ViewGroup ? 0 : target.getTop();
        int horizontal = Gravity.getAbsoluteGravity(badgeGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = badgeGravity & Gravity.VERTICAL_GRAVITY_MASK;
        int x = horizontal == Gravity.LEFT ? offsetX
                : horizontal == Gravity.CENTER_HORIZONTAL ? (target.getWidth() - w) / 2
                : target.getWidth() - w - offsetX;
        int y = vertical == Gravity.BOTTOM ? target.getHeight() - h - offsetY
                : vertical == Gravity.CENTER_VERTICAL ? (target.getHeight() - h) / 2
                : offsetY;
        layout(originX + x, originY + y, originX + x + w, originY + y + h);
        invalidate();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    public Badge setBadgeNumber(int number) {
        // A negative number shows as its digits here, such as "-1", while QBadgeView shows a plain
        // dot with no number for any negative value.
        setText(number > 99 ? "99+" : String.valueOf(number));
        setVisibility(number == 0 ? GONE : VISIBLE);
        place();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSp) {
        setTextSize(isSp ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX, size);
        place();
        return this;
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        setTextColor(color);
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        place();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDp) {
        this.offsetX = isDp ? dp(offsetX) : (int) offsetX;
        this.offsetY = isDp ? dp(offsetY) : (int) offsetY;
        place();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDp) {
        int pad = isDp ? dp(padding) : (int) padding;
        setPadding(pad, pad, pad, pad);
        place();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        // The animate flag is ignored: the badge only turns GONE at once, while QBadgeView's
        // hide(true) plays a disappearing animation first.
        setVisibility(GONE);
    }
}
