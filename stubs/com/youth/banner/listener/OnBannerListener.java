/*
 * Stand-in for youth Banner 1.4's click listener (com.youth.banner 1.4.x is not served; 2.x has another API): the
 * position of the tapped image in the list given to setImages.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
