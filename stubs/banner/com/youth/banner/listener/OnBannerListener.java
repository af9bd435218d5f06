// Stand-in for the banner library's OnBannerListener used by this app (not the real library).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
