// Stand-in for youth Banner's OnBannerListener (com.youth.banner): told the position of a tapped page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
