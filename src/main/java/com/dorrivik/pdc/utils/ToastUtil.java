/*
 * Shows one short toast at a time through App's context, cancelling the previous one first.
 */
package com.dorrivik.pdc.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorrivik.pdc.App;

/**
 * Short toasts with the application context.
 */
public class ToastUtil {

    /**
     * Kept so the next show can cancel it; newer messages replace older ones instead of queueing.
     */
    private static Toast mToast;

    public static void show(String msg) {
        Context context = App.getContext();
        if (context == null || TextUtils.isEmpty(msg)) return;
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
