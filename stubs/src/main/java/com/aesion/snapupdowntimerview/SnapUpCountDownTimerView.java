/*
 * Stand-in for SnapUpCountDownTimerView (com.aesion.snapupdowntimerview): shows hours:minutes:seconds,
 * counts down once a second after start(), and calls the finish listener at 00:00:00.
 */
package com.aesion.snapupdowntimerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public class SnapUpCountDownTimerView extends LinearLayout {
    private final TextView timeText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long secondsLeft;
    private boolean running;
    private OnFinishListener onFinishListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (secondsLeft > 0) {
                secondsLeft--;
                show();
            }
            if (secondsLeft == 0) {
                running = false;
                if (onFinishListener != null) {
                    onFinishListener.onfinish();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public SnapUpCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        timeText = new TextView(context);
        addView(timeText);
        show();
    }

    public void setTime(int hour, int min, int sec) {
        secondsLeft = hour * 3600L + min * 60L + sec;
        show();
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(tick, 1000);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        onFinishListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        handler.removeCallbacks(tick);
    }

    private void show() {
        timeText.setText(String.format(Locale.US, "%02d:%02d:%02d",
                secondsLeft / 3600, secondsLeft / 60 % 60, secondsLeft % 60));
    }

    public interface OnFinishListener {
        void onfinish();
    }
}
