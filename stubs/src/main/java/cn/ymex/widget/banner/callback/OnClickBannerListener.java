/*
 * Stand-in for the ymex banner (cn.ymex.widget.banner.callback.OnClickBannerListener): a tapped page.
 */
package cn.ymex.widget.banner.callback;

import android.view.View;

public interface OnClickBannerListener<V extends View, T> {
    void onClickBanner(V view, T data, int position);
}
