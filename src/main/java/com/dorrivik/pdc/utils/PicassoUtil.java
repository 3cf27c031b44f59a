package com.dorrivik.pdc.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image url into an ImageView (Glide). An empty url clears the view.
 */
public class PicassoUtil {

    public static void setImag(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) return;
        if (context instanceof Activity && ((Activity) context).isDestroyed()) return;
        if (StringUtil.isEmpty(url)) {
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }
}
