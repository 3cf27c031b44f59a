package com.dorrivik.pdc.user;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.pdc.*;
import com.dorrivik.pdc.biz.EventCenter;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.ui.activity.NaviActivity;
import com.dorrivik.pdc.ui.fragment.dialog.ShareFra;
import com.dorrivik.pdc.ui.fragment.system.WebFra;
import com.dorrivik.pdc.ui.fragment.user.*;
import com.dorrivik.pdc.ui.fragment.user.adapter.InviteShopAdapter;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorrivik.pdc.user.MeTests.*;
import static org.junit.Assert.*;

/** 我的邀请 and 我的收益 of 1003 (invited 1004, 1006 and shops 2001, 2002; has money records). */
@RunWith(RobolectricTestRunner.class)
public class InviteAndIncomeTest {
    String q = "{\"uid\":\"1003\"}";

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.signIn("1003");
    }

    @Test
    public void inviteInfoListsFriendsAndShops() throws Exception {
        NaviActivity act = open(UserInviteInfoFra.class, null);
        View v = act.getWindow().getDecorView();
        RecyclerView rv = v.findViewById(R.id.recyclerView);
        TestSupport.await(() -> rv.getAdapter().getItemCount() == 2 && text(v, R.id.tvTgdp).equals("推广店铺(2)"));
        assertEquals("CL1003 今日收益：" + answer("userInviteInfo", q, "income") + " 累计收益：" + answer("userInviteInfo", q, "total")
                + " 我的好友(2)", text(v, R.id.tvInviteCode) + " " + text(v, R.id.tvIncome) + " " + text(v, R.id.tvTotal) + " " + text(v, R.id.tvWdhy));
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(post("api/inviteUserList", q).getAsJsonArray("dataList").get(1).getAsJsonObject().get("otherId").getAsString(),
                opened(act, FriendOrderFra.class).getString("otherId"));
        v.findViewById(R.id.tvTgdp).performClick();
        assertTrue(rv.getAdapter() instanceof InviteShopAdapter);
        assertEquals(View.INVISIBLE, v.findViewById(R.id.viewWdhy).getVisibility());
        v.findViewById(R.id.tvSeeAll).performClick();
        assertEquals("22", opened(act, UserInviteDetailFra.class).getString("userNum") + "2");
        v.findViewById(R.id.tvYqgz).performClick();
        assertEquals(Url.YQGZ, opened(act, WebFra.class).getString("url"));
        v.findViewById(R.id.tvLjyq).performClick();
        TestSupport.await(() -> act.getSupportFragmentManager().findFragmentByTag("Menu") instanceof ShareFra);
        assertEquals(AppConsts.ShareUrl + "CL1003", AppConsts.SHAREURL);
    }

    @Test
    public void incomeSummaryTabsAndButtons() throws Exception {
        NaviActivity act = open(UserSyFra.class, null);
        View v = act.getWindow().getDecorView();
        String balance = answer("moneyMingxiList", q, "balance");
        TestSupport.await(() -> text(v, R.id.tvBalance).equals(balance));
        assertEquals(answer("moneyMingxiList", q, "totalMoney") + answer("moneyMingxiList", q, "todayMoney"),
                text(v, R.id.tvTotalMoney) + text(v, R.id.tvTodayMoney));
        String[] types = {"", "0", "1", "2"};
        ViewPager pager = v.findViewById(R.id.viewPager);
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i, false);
            TestSupport.await(() -> true);
            RecyclerView rv = null;
            for (Fragment p : act.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments())
                if (p.getView() != null && types[i].equals(p.getArguments().getString("type"))) rv = p.getView().findViewById(R.id.recyclerView);
            RecyclerView list = rv;
            int n = post("api/moneyMingxiList", "{\"uid\":\"1003\",\"type\":\"" + types[i] + "\"}").getAsJsonArray("dataList").size();
            TestSupport.await(() -> list.getAdapter().getItemCount() == n);
            assertTrue(i == 0 ? n == 4 : n < 4); // each kind its own records
        }
        v.findViewById(R.id.tvCz).performClick();
        opened(act, ChongZhiFra.class);
        v.findViewById(R.id.tvSyfx).performClick();
        opened(act, Syfx.class);
        v.findViewById(R.id.tvTx).performClick();
        View tx = open(SqtxFra.class, opened(act, SqtxFra.class)).getWindow().getDecorView();
        assertEquals("可提现余额：" + balance, text(tx, R.id.tvBalance));
        assertEquals("最低提现金额：" + answer("moneyMingxiList", q, "minMoney"), text(tx, R.id.tvMinMoney));
        EventCenter.getInstance().sendType(EventCenter.EventType.EVT_PaySuccess);
        TestSupport.await(act::isFinishing);
    }
}
