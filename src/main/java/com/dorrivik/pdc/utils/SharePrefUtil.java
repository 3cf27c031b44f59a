package com.dorrivik.pdc.utils;

import android.content.Context;

/**
 * Key/value settings of the app in one SharedPreferences file.
 */
public class SharePrefUtil {

    private static final String SP_NAME = "config";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
