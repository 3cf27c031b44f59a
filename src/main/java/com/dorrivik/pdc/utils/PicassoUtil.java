package com.dorrivik.pdc.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image url into an ImageView (Glide, app-wide, so a late answer after its screen closed is harmless).
 * An empty url clears the view.
 */
public class PicassoUtil {

    public static void setImag(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) return;
        if (StringUtil.isEmpty(url)) {
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(context.getApplicationContext()).load(url).into(imageView);
    }
}
