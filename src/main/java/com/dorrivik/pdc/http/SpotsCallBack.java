package com.dorrivik.pdc.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrivik.pdc.utils.AppUtil;
import com.dorrivik.pdc.utils.ToastUtil;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A callback that shows a progress dialog from onBeforeRequest until the answer or the failure,
 * and toasts a failure. Subclasses write onSuccess and onError.
 */
public abstract class SpotsCallBack<T> extends BaseCallback<T> {

    private final Context mContext;
    private Dialog mDialog;

    public SpotsCallBack(Context context) {
        mContext = context;
    }

    private void showDialog() {
        if (!(mContext instanceof Activity)) return;
        Activity activity = (Activity) mContext;
        if (activity.isFinishing()) return;
        if (mDialog == null) {
            mDialog = new Dialog(activity);
            LinearLayout box = new LinearLayout(activity);
            box.setGravity(Gravity.CENTER);
            int pad = AppUtil.dp2px(activity, 16);
            box.setPadding(pad, pad, pad, pad);
            box.addView(new ProgressBar(activity));
            TextView text = new TextView(activity);
            text.setText("加载中...");
            text.setPadding(pad, 0, 0, 0);
            box.addView(text);
            mDialog.setContentView(box);
            mDialog.setCancelable(false);
        }
        mDialog.show();
    }

    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (RuntimeException ignored) {
                // the window is already gone with its activity
            }
        }
    }

    @Override
    public void onBeforeRequest(Request request) {
        showDialog();
    }

    @Override
    public void onFailure(Request request, Exception e) {
        dismissDialog();
        ToastUtil.show("网络连接失败，请稍后重试");
    }

    @Override
    public void onResponse(Response response) {
        dismissDialog();
    }
}
