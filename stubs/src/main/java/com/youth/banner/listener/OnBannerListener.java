// Stand-in for the Banner library (com.youth.banner), which no registry serves here; own small replacement.
package com.youth.banner.listener;

/**
 * Stand-in of the Banner library's click listener (com.youth.banner, not served by any
 * registry): told the index of the image that was tapped.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
