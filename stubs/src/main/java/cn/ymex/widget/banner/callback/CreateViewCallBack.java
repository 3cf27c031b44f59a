/*
 * Stand-in for the ymex banner (cn.ymex.widget.banner.callback.CreateViewCallBack): makes a page's view.
 */
package cn.ymex.widget.banner.callback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface CreateViewCallBack {
    View createView(Context context, ViewGroup parent, int viewType);
}
