package com.dorrivik.pdc.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrivik.pdc.biz.ActivityWatcher;
import com.dorrivik.pdc.biz.EventCenter;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Base of the app's activities: status bar helper, the shared EventCenter, and the current
 * activity kept in ActivityWatcher while resumed.
 */
public class BaseFragAct extends AppCompatActivity {

    protected ImmersionBar mImmersionBar;
    protected EventCenter eventCenter = EventCenter.getInstance();

    @Override
    protected void onResume() {
        super.onResume();
        ActivityWatcher.setCurAct(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this instanceof EventCenter.EventListener) {
            // A closed screen hears no more events.
            for (EventCenter.EventType type : EventCenter.EventType.values()) {
                eventCenter.unregistEvent((EventCenter.EventListener) this, type);
            }
        }
        if (ActivityWatcher.curAct() == this) {
            ActivityWatcher.setCurAct(null);
        }
    }
}
