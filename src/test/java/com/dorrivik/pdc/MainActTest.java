package com.dorrivik.pdc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.pdc.ui.fragment.main.HomeMineFra;
import com.dorrivik.pdc.ui.fragment.main.HomeRecommendFra;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;

/** The manifest's launcher activity holds the video page and the user's page. */
@RunWith(RobolectricTestRunner.class)
public class MainActTest {

    @Test
    public void launcherShowsBothPages() throws Exception {
        TestSupport.startServer();
        TestSupport.signIn("1003");
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        FragmentActivity act = (FragmentActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        ViewPager pager = act.findViewById(R.id.viewPager);
        // Checked at once, before the looper has run any answers.
        assertEquals(2, pager.getAdapter().getCount());
        // await idles the looper until both views exist and fails after 10 s.
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return pageView(act, HomeRecommendFra.class) != null && pageView(act, HomeMineFra.class) != null;
            }
        });
        assertEquals(pager, pageView(act, HomeRecommendFra.class).getParent());
        assertEquals(pager, pageView(act, HomeMineFra.class).getParent());
    }

    /**
     * Returns the view of the first fragment of that type, or null when there is no such fragment
     * or it has no view yet.
     */
    private static View pageView(FragmentActivity act, Class<? extends Fragment> type) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }
}
