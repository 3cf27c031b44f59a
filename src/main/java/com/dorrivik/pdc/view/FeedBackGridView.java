package com.dorrivik.pdc.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A GridView that measures to the full height of its items, for use inside a scrolling form.
 */
public class FeedBackGridView extends MyGridView {

    public FeedBackGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
