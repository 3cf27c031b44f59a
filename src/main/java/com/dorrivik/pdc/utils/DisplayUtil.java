/*
 * Forwards dp to pixel conversion to AppUtil.dp2px, which rounds to nearest.
 */
package com.dorrivik.pdc.utils;

import android.content.Context;

/**
 * dp to px conversion.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        return AppUtil.dp2px(context, dpValue);
    }
}
