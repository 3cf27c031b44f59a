package com.dorrivik.pdc;

import android.app.Application;
import android.content.Context;

import com.dorrivik.pdc.utils.SharePrefUtil;

/**
 * Keeps the application context (ToastUtil) and loads the signed-in user's uid into AppConsts.
 */
public class App extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        AppConsts.userId = SharePrefUtil.getString(this, "uid", "");
    }

    public static Context getContext() {
        return context;
    }
}
