package com.dorrivik.pdc.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;


import com.dorrivik.pdc.ui.activity.NaviActivity;

/**
 * Opens screens: a fragment inside NaviActivity, or an activity.
 */
public class ActivitySwitcher {

    public static void startFragment(Context context, Class<?> fragmentClass) {
        startFragment(context, fragmentClass, null);
    }

    public static void startFragment(Context context, Class<?> fragmentClass, Bundle bundle) {
        Intent intent = NaviActivity.intentFor(context, fragmentClass, bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the fragment in NaviActivity from the activity, which receives the result under
     * requestCode (NaviActivity hands it on to its own fragment).
     */
    public static void startFrgForResult(Activity activity, Class<?> fragmentClass, Bundle bundle, int requestCode) {
        activity.startActivityForResult(NaviActivity.intentFor(activity, fragmentClass, bundle), requestCode);
    }

    public static void start(Context context, Class<? extends Activity> activityClass, Bundle bundle) {
        Intent intent = new Intent(context, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
