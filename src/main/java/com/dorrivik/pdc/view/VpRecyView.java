/*
 * Sets up in its constructor a horizontal LinearLayoutManager and a PagerSnapHelper, so a fling
 * settles on one item. It listens for scrolling to stop and reports that item's position to an
 * optional listener.
 */
package com.dorrivik.pdc.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal RecyclerView that pages one item at a time, like a ViewPager, and reports the page
 * a swipe settles on.
 */
public class VpRecyView extends RecyclerView {

    public interface onPagerChageListener {
        void onPagerChage(int currentPosition);
    }

    private onPagerChageListener pagerChageListener;
    private LinearLayoutManager layoutManager;

    public VpRecyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        // The snap helper centres the nearest item, so at idle one item is normally fully visible.
        new PagerSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && pagerChageListener != null) {
                    // An item wider than the view is never fully visible and gives NO_POSITION;
                    // the first partly visible item is used then.
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position == NO_POSITION) {
                        position = layoutManager.findFirstVisibleItemPosition();
                    }
                    // An empty list still gives NO_POSITION, and then no callback is made.
                    if (position != NO_POSITION) {
                        pagerChageListener.onPagerChage(position);
                    }
                }
            }
        });
    }

    public void setOnPagerChageListener(onPagerChageListener listener) {
        this.pagerChageListener = listener;
    }
}
