package com.dorrivik.pdc.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.dorrivik.pdc.utils.ToastUtil;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A callback that shows a progress dialog from onBeforeRequest until the answer or the failure,
 * and toasts a failure; OkHttpHelper toasts the server's note when it refuses. Subclasses write
 * onSuccess and onError.
 */
public abstract class SpotsCallBack<T> extends BaseCallback<T> {

    private final Context mContext;
    private Dialog mDialog;

    public SpotsCallBack(Context context) {
        mContext = context;
    }

    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing() && !((Activity) mContext).isDestroyed()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onBeforeRequest(Request request) {
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            mDialog = new Dialog(mContext);
            mDialog.setContentView(new ProgressBar(mContext));
            mDialog.setCancelable(false);
            mDialog.show();
        }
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
