package com.dorrivik.pdc;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.pdc.ui.fragment.main.HomeMineFra;
import com.dorrivik.pdc.ui.fragment.main.HomeRecommendFra;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The app starts on the manifest's launcher activity, whose pager holds the video page and the
 * user's page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.signIn("1003");
    }

    @Test
    public void launcherShowsBothPages() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        FragmentActivity act = (FragmentActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        ViewPager pager = act.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        TestSupport.await(() -> page(act, HomeRecommendFra.class) != null && page(act, HomeMineFra.class) != null);
        assertEquals(pager, page(act, HomeRecommendFra.class).getView().getParent());
        assertEquals(pager, page(act, HomeMineFra.class).getView().getParent());

        // The user's page shows the signed-in user's profile from the server.
        TextView nickName = page(act, HomeMineFra.class).getView().findViewById(R.id.tvNickName);
        TestSupport.await(() -> "顾客小李".contentEquals(nickName.getText()));
    }

    private static Fragment page(FragmentActivity act, Class<? extends Fragment> type) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f;
        }
        return null;
    }
}
