/*
 * Robolectric tests for the HomeMineFra page hosted in MainAct, run against a test server that is
 * started before each test. launch signs a user in, or nobody when uid is null, builds MainAct and
 * takes the view of its HomeMineFra. It then waits until the bottom menu grid holds exactly the
 * expected number of entries. switchTo signs in another user and sends EVT_EDITINFO, so the same
 * page fetches again, and waits for the new nickname. The tests check the profile counters, menu
 * labels, order badges, and which screen each entry or shortcut opens.
 */
package com.dorrivik.pdc.user;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.pdc.AppConsts;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.TestSupport;
import com.dorrivik.pdc.biz.EventCenter;
import com.dorrivik.pdc.ui.activity.MainAct;
import com.dorrivik.pdc.ui.fragment.address.AddressListFra;
import com.dorrivik.pdc.ui.fragment.main.HomeMineFra;
import com.dorrivik.pdc.ui.fragment.order.UserOrderFra;
import com.dorrivik.pdc.ui.fragment.system.AgreementListFra;
import com.dorrivik.pdc.ui.fragment.system.KfzxFra;
import com.dorrivik.pdc.ui.fragment.system.MessageFra;
import com.dorrivik.pdc.ui.fragment.system.SettingFra;
import com.dorrivik.pdc.ui.fragment.user.AnchorUserHomeFra;
import com.dorrivik.pdc.ui.fragment.user.ApplyLsShopFra;
import com.dorrivik.pdc.ui.fragment.user.SckFra;
import com.dorrivik.pdc.ui.fragment.user.UserAttendFra;
import com.dorrivik.pdc.ui.fragment.user.UserCollectFra;
import com.dorrivik.pdc.ui.fragment.user.UserCouponFra;
import com.dorrivik.pdc.ui.fragment.user.UserEvaluateFra;
import com.dorrivik.pdc.ui.fragment.user.UserGzdpFra;
import com.dorrivik.pdc.ui.fragment.user.UserInfoFra;
import com.dorrivik.pdc.ui.fragment.user.UserInviteInfoFra;
import com.dorrivik.pdc.ui.fragment.user.UserVideoFra;
import com.dorrivik.pdc.ui.fragment.user.UserZujiFra;
import com.dorrivik.pdc.ui.fragment.user.WdqbFra;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import io.rong.imkit.RongIM;

import static com.dorrivik.pdc.Screens.field;
import static com.dorrivik.pdc.Screens.opened;
import static com.dorrivik.pdc.Screens.text;
import static com.dorrivik.pdc.user.MeTests.answer;
import static org.junit.Assert.assertEquals;

/** HomeMineFra, MainAct's second page; seed users 1001 anchor, 1002 shop owner, 1003 customer, 1005 factory. */
@RunWith(RobolectricTestRunner.class)
public class HomeMineFraTest {
    /**
     * These fields are set by launch and read by every helper. root stays null if MainAct holds no
     * HomeMineFra.
     */
    ActivityController<MainAct> controller;
    MainAct main;
    View root;

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    void launch(String uid, int entries) {
        if (uid != null) TestSupport.signIn(uid);
        controller = Robolectric.buildActivity(MainAct.class).setup();
        main = controller.get();
        // The loop scans every fragment, so if several were HomeMineFra, the last one's view would
        // win.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof HomeMineFra) root = f.getView();
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The check is an exact count, not a minimum, so one entry too many or too few
                // makes the wait time out rather than pass.
                return grid().getAdapter().getItemCount() == entries;
            }
        });
    }

    RecyclerView grid() {
        return root.findViewById(R.id.rvBottom);
    }

    View entry(int i) {
        // findViewHolderForAdapterPosition returns null for rows that are not bound, so this only
        // reaches entries the grid has laid out.
        return grid().findViewHolderForAdapterPosition(i).itemView;
    }

    /** EVT_EDITINFO after a new sign-in: the page fetches again. */
    void switchTo(String uid, String name) {
        TestSupport.signIn(uid);
        EventCenter.getInstance().sendType(EventCenter.EventType.EVT_EDITINFO);
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text(root, R.id.tvNickName).equals(name);
            }
        });
    }

    String labels() {
        String s = "";
        // Each entry's tvMenu text is appended with a trailing space, and the final space is
        // trimmed. Eight entries therefore give eight labels separated by single spaces.
        for (int i = 0; i < grid().getAdapter().getItemCount(); i++) s += text(entry(i), R.id.tvMenu) + " ";
        return s.trim();
    }

    int shown(int id) {
        return root.findViewById(id).getVisibility();
    }

    @Test
    public void userInfoFillsTheProfile() throws Exception {
        launch(null, 0);
        assertEquals("登录/注册", text(root, R.id.tvNickName));
        launch("1003", 8);
        assertEquals("顾客小李", text(root, R.id.tvNickName));
        assertEquals("顾客小李", AppConsts.userName);
        int[] ids = {R.id.tvCollects, R.id.tvFocus, R.id.tvLooks, R.id.tvCoupons};
        String[] keys = {"collects", "focus", "looks", "coupons"};
        for (int i = 0; i < 4; i++) {
            // Each counter must equal the field of the same key in the server's userInfo answer
            // for 1003, so the test follows the seed data instead of fixed numbers.
            assertEquals(answer("userInfo", keys[i], "uid", "1003"), text(root, ids[i]));
        }
        // RongIM's private userInfoCache is read by reflection to check that the signed-in user
        // was registered there under its name.
        Object im = ((Map<?, ?>) field(RongIM.getInstance(), "userInfoCache")).get("1003");
        assertEquals("顾客小李", field(im, "name"));
        // left before the answer: it still sets AppConsts, and touches no view
        AppConsts.userName = "";
        // The whole lifecycle runs to destroy without any waiting, so the answer lands after the
        // page is gone.
        controller.pause().resume().pause().stop().destroy();
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return "顾客小李".equals(AppConsts.userName);
            }
        });
    }

    @Test
    public void menuAndBadgesFollowTheUser() {
        launch("1003", 8); // orders: one unpaid, one paid, one to evaluate, none to receive
        // The entry order matters, because the click test below maps each position to a target
        // screen.
        assertEquals("我的评价 收货地址 我要直播 店铺注册 厂家注册 客服中心 常见问题 我的设置", labels());
        assertEquals("1", text(root, R.id.tvCount1));
        assertEquals(View.VISIBLE, shown(R.id.tvCount1));
        assertEquals(View.GONE, shown(R.id.tvCount3));
        switchTo("1002", "店主老王");
        assertEquals("我的评价 我的资产 收货地址 我要直播 客服中心 常见问题 我的设置", labels());
        switchTo("1005", "厂家老陈"); // no orders
        assertEquals("我的评价 收货地址 我要直播 客服中心 常见问题 我的设置", labels());
        // This ANDs the three visibility codes: VISIBLE is 0, INVISIBLE 4 and GONE 8. Only 8 & 8 &
        // 8 gives GONE. A VISIBLE badge gives 0, and an INVISIBLE one gives 8 & 4 = 0.
        assertEquals(View.GONE, shown(R.id.tvCount1) & shown(R.id.tvCount2) & shown(R.id.tvCount4));
    }

    @Test
    public void entriesAndShortcutsOpenTheirScreens() {
        launch("1003", 8);
        // Targets are listed by entry position. null marks the entry that opens nothing and only
        // shows a toast.
        Class<?>[] menu = {UserEvaluateFra.class, AddressListFra.class, null, ApplyLsShopFra.class, ApplyLsShopFra.class,
                KfzxFra.class, AgreementListFra.class, SettingFra.class};
        for (int i = 0; i < menu.length; i++) {
            entry(i).performClick();
            if (menu[i] == null) assertEquals("联系平台客服，添加权限", ShadowToast.getTextOfLatestToast());
            else assertEquals(i == 3 || i == 6 ? "1" : i == 4 ? "2" : null, opened(main, menu[i]).getString("type"));
        }
        // The first eleven ids pair with the classes in to. The last six are order shortcuts that
        // all open UserOrderFra.
        int[] ids = {R.id.flMessage, R.id.ivSck, R.id.llUserInfo, R.id.llScj, R.id.llGzdp, R.id.llZj, R.id.llYhq, R.id.llSytg,
                R.id.llWdgz, R.id.llWdsp, R.id.llYqhy, R.id.tvAllOrder, R.id.tvDfk, R.id.tvDfh, R.id.tvDsh, R.id.tvDpj, R.id.tvSh};
        Class<?>[] to = {MessageFra.class, SckFra.class, UserInfoFra.class, UserCollectFra.class, UserGzdpFra.class,
                UserZujiFra.class, UserCouponFra.class, WdqbFra.class, UserAttendFra.class, UserVideoFra.class, UserInviteInfoFra.class};
        for (int i = 0; i < ids.length; i++) {
            root.findViewById(ids[i]).performClick();
            if (i < to.length) opened(main, to[i]);
            else assertEquals(i - to.length, opened(main, UserOrderFra.class).getInt("position"));
        }
        switchTo("1001", "主播小美");
        // For the anchor, the third entry opens the anchor's home screen instead of the toast the
        // customer got.
        entry(2).performClick();
        opened(main, AnchorUserHomeFra.class);
    }
}
