// Stand-in for PageNavigationView's OnTabItemSelectedListener
// (me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener): called when another tab is
// selected (with the one before) or the selected tab is selected again.
package me.majiajie.pagerbottomtabstrip.listener;

public interface OnTabItemSelectedListener {
    void onSelected(int index, int old);

    void onRepeat(int index);
}
