// Stand-in for youth Banner's OnBannerListener (com.youth.banner.listener.OnBannerListener):
// called with the page position when a banner image is clicked.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
