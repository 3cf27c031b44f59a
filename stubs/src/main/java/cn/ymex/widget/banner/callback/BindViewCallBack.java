/*
 * Stand-in for the ymex banner (cn.ymex.widget.banner.callback.BindViewCallBack): binds a page's data.
 */
package cn.ymex.widget.banner.callback;

import android.view.View;

public interface BindViewCallBack<V extends View, T> {
    void bindView(V view, T data, int position);
}
