package com.dorrivik.pdc.user;

import android.content.Intent;
import android.widget.ImageView;

import com.dorrivik.pdc.*;
import com.dorrivik.pdc.ui.activity.UserHomeAct;
import com.dorrivik.pdc.ui.fragment.user.FansListFra;
import com.dorrivik.pdc.view.SimpleToolbar;
import com.flyco.tablayout.SlidingTabLayout;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static com.dorrivik.pdc.user.MeTests.*;
import static org.junit.Assert.*;

/** UserHomeAct: 1003 looks at 1001, whom the seed has 1003 follow. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeActTest {

    @Test
    public void showsTheUserAndFollows() throws Exception {
        TestSupport.startServer();
        TestSupport.signIn("1003");
        UserHomeAct act = Robolectric.buildActivity(UserHomeAct.class,
                new Intent(RuntimeEnvironment.getApplication(), UserHomeAct.class).putExtra("uid", "1001")).setup().get();
        android.view.View v = act.getWindow().getDecorView();
        TestSupport.await(() -> text(v, R.id.tvnickname).equals("主播小美"));
        String q = "{\"uid\":\"1003\",\"author_id\":\"1001\"}";
        assertEquals("浙江省杭州市 每晚八点直播好物 女 已关注", text(v, R.id.tvaddress) + " " + text(v, R.id.tvcontent)
                + " " + text(v, R.id.tvsex) + " " + text(v, R.id.tvAtten));
        assertEquals(answer("userData", q, "fans"), text(v, R.id.tvfans));
        TestSupport.await(() -> ((ImageView) act.findViewById(R.id.ivAnchorBj)).getDrawable() != null); // blurred icon
        SlidingTabLayout tabs = act.findViewById(R.id.tabLayout);
        assertEquals("TA的视频直播记录", tabs.getTitleView(0).getText() + "" + tabs.getTitleView(1).getText());

        act.findViewById(R.id.tvAtten).performClick();
        assertEquals("关注", text(v, R.id.tvAtten));
        TestSupport.await(() -> { try { return answer("userData", q, "collect").equals("0"); } catch (Exception e) { return false; } });
        act.findViewById(R.id.tvAtten).performClick();
        assertEquals("已关注", text(v, R.id.tvAtten));

        act.findViewById(R.id.llFans).performClick();
        android.os.Bundle b = opened(act, FansListFra.class);
        assertEquals("10011001", b.getString("uid") + b.getString("authorId"));
        ((SimpleToolbar) act.findViewById(R.id.toolbar)).ivBack.performClick();
        assertTrue(act.isFinishing());
    }
}
