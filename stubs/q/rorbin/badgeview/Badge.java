// Stand-in for QBadgeView's Badge interface (q.rorbin.badgeview.Badge): the badge settings the
// project chains after QBadgeView.bindTarget.
package q.rorbin.badgeview;

public interface Badge {
    Badge setBadgeNumber(int number);

    Badge setBadgeTextSize(float size, boolean isSp);

    Badge setBadgeTextColor(int color);

    Badge setBadgeBackgroundColor(int color);

    Badge setBadgeGravity(int gravity);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDp);

    Badge setBadgePadding(float padding, boolean isDp);

    void hide(boolean animate);
}
