// Stand-in for youth Banner 1.x: a click on the banner page at the given position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
