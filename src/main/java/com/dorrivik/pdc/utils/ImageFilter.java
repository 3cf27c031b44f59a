package com.dorrivik.pdc.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap: scaled down by the radius and back up with filtering.
 */
public class ImageFilter {

    /** A blurred copy of image; the source is left as it is. */
    public static Bitmap blurBitmap(Context context, Bitmap image, float radius) {
        int scale = Math.max(1, Math.round(radius));
        int w = image.getWidth();
        int h = image.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(image, Math.max(1, w / scale), Math.max(1, h / scale), true);
        return Bitmap.createScaledBitmap(small, w, h, true);
    }
}
