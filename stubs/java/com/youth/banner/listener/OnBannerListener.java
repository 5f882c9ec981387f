// Stand-in for banner 1.4 (not served by any registry reachable here): only the members this app calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
