/*
 * Inflates view_simple_toolbar into the toolbar itself and exposes its back icon.
 */
package com.dorrivik.pdc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.dorrivik.pdc.R;

/**
 * A toolbar holding a back button (ivBack).
 */
public class SimpleToolbar extends Toolbar {
    public ImageView ivBack;

    public SimpleToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the layout's views as children of this toolbar.
        LayoutInflater.from(context).inflate(R.layout.view_simple_toolbar, this, true);
        ivBack = findViewById(R.id.ivBack);
    }
}
