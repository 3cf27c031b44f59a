package com.dorrivik.pdc.user;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.pdc.*;
import com.dorrivik.pdc.adapter.GridImgAdapter;
import com.dorrivik.pdc.biz.EventCenter;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.ui.activity.*;
import com.dorrivik.pdc.ui.fragment.dialog.ShareFra;
import com.dorrivik.pdc.ui.fragment.map.SelectAddressFra;
import com.dorrivik.pdc.ui.fragment.system.WebFra;
import com.dorrivik.pdc.ui.fragment.user.*;
import com.dorrivik.pdc.ui.fragment.user.adapter.InviteShopAdapter;
import com.dorrivik.pdc.view.SimpleToolbar;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonArray;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;

import static com.dorrivik.pdc.Screens.*;
import static org.junit.Assert.*;

/**
 * Issue 7 but for HomeMineFra (HomeMineFraTest, which shares the helpers at the end), user 1003 signed in:
 * UserHomeAct of 1001 (whom 1003 follows), the shop / factory form, 我的邀请 (1003 invited 1004, 1006 and
 * shops 2001, 2002) and 我的收益 (money records of types 0, 0, 1, 2).
 */
@RunWith(RobolectricTestRunner.class)
public class MeTests {
    NaviActivity act;
    ApplyLsShopFra fra;

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.signIn("1003");
    }

    @Test
    public void userHomeActShowsTheUserAndFollows() {
        UserHomeAct act = Robolectric.buildActivity(UserHomeAct.class,
                new Intent(RuntimeEnvironment.getApplication(), UserHomeAct.class).putExtra("uid", "1001")).setup().get();
        View v = act.getWindow().getDecorView();
        TestSupport.await(() -> text(v, R.id.tvnickname).equals("主播小美"));
        assertEquals("浙江省杭州市 每晚八点直播好物 女 已关注", text(v, R.id.tvaddress) + " " + text(v, R.id.tvcontent)
                + " " + text(v, R.id.tvsex) + " " + text(v, R.id.tvAtten));
        assertEquals(userData("fans"), text(v, R.id.tvfans));
        TestSupport.await(() -> ((ImageView) act.findViewById(R.id.ivAnchorBj)).getDrawable() != null); // blurred icon
        SlidingTabLayout tabs = act.findViewById(R.id.tabLayout);
        assertEquals("TA的视频直播记录", tabs.getTitleView(0).getText() + "" + tabs.getTitleView(1).getText());

        act.findViewById(R.id.tvAtten).performClick();
        assertEquals("关注", text(v, R.id.tvAtten));
        TestSupport.await(() -> userData("collect").equals("0"));
        act.findViewById(R.id.tvAtten).performClick();
        assertEquals("已关注", text(v, R.id.tvAtten));

        act.findViewById(R.id.llFans).performClick();
        Bundle b = opened(act, FansListFra.class);
        assertEquals("10011001", b.getString("uid") + b.getString("authorId"));
        ((SimpleToolbar) act.findViewById(R.id.toolbar)).ivBack.performClick();
        assertTrue(act.isFinishing());
    }

    private static String userData(String key) {
        return answer("userData", key, "uid", "1003", "author_id", "1001");
    }

    @Test
    public void applyFormTitlesCategoryRegionAndImages() throws Exception {
        form("1");
        assertEquals("店铺注册店铺名称", act.titleTv.getText() + text(act, R.id.tvName));
        form("2");
        assertEquals("厂家注册厂家名称请输入您的厂名", act.titleTv.getText() + text(act, R.id.tvName)
                + ((EditText) v(R.id.etTitle)).getHint());
        TestSupport.await(() -> !((List<?>) field(fra, "categoryList")).isEmpty());
        JsonArray cats = post("api/productCategoryList", "shopType", "2").getAsJsonArray("dataList");
        v(R.id.tvCategory).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals(cats.size(), list.getCount());
        list.performItemClick(null, 1, 1);
        assertEquals(cats.get(1).getAsJsonObject().get("categoryName").getAsString(), ((TextView) v(R.id.tvCategory)).getText().toString());
        assertEquals(cats.get(1).getAsJsonObject().get("categoryId").getAsString(), field(fra, "categoryId"));

        v(R.id.tvCity).performClick();
        NaviActivity sel = open(SelectAddressFra.class, opened(act, SelectAddressFra.class));
        int[] ids = {R.id.etProvince, R.id.etCity, R.id.etDistrict, R.id.etAddress};
        for (int i = 0; i < 4; i++) ((EditText) sel.findViewById(ids[i])).setText(new String[]{"浙江省", "杭州市", "西湖区", "文三路1号"}[i]);
        sel.findViewById(R.id.tvConfirm).performClick();
        assertTrue(sel.isFinishing());
        assertEquals("浙江省杭州市西湖区文三路1号", ((TextView) v(R.id.tvCity)).getText() + "" + ((EditText) v(R.id.etAddress)).getText());

        v(R.id.ivLogo).performClick();
        pick(1);
        TestSupport.await(() -> ((ImageView) v(R.id.ivLogo)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertTrue(((String) field(fra, "logo")).startsWith(System.getProperty("pdc.server") + "files/"));
        GridImgAdapter grid = (GridImgAdapter) ((GridView) v(R.id.gvImage)).getAdapter();
        List<?> certs = (List<?>) field(fra, "certificates");
        grid.getView(0, null, null).findViewById(R.id.ivImage).performClick();
        pick(2);
        TestSupport.await(() -> certs.size() == 2);
        assertEquals(3, grid.getCount()); // two and the add cell
        Object second = certs.get(1);
        grid.getView(0, null, null).findViewById(R.id.ivDel).performClick();
        assertEquals(Arrays.asList(second), certs);
    }

    @Test
    public void applyFormChecksInOrderThenSends() throws Exception {
        form("2");
        String[] toasts = {"请上传店铺Logo", "请输入您的店名", "请选择主营类目", "请输入法人的姓名", "请选择所属区域",
                "请输入您的店铺详细地址", "请输入负责人联系电话", "输入的手机号格式不正确", "请上传身份证正面照", "请上传身份证反面照",
                "请上传手持身份证照", "请上传营业执照", "请同意入驻协议"};
        Object[] fill = {"logo", R.id.etTitle, "categoryId", R.id.etUserName, "province", R.id.etAddress, "12345",
                "13800001003", "cardZ", "cardF", "cardSc", "license", null};
        ((CheckBox) v(R.id.cb)).setChecked(false);
        for (int i = 0; i < toasts.length; i++) {
            v(R.id.tvSubmit).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            Object x = fill[i];
            if (x instanceof Integer) ((EditText) v((Integer) x)).setText("值" + i);
            else if (x == null) ((CheckBox) v(R.id.cb)).setChecked(true);
            else if (((String) x).matches("\\d+")) ((EditText) v(R.id.etPhone)).setText((String) x);
            else set((String) x, x.equals("categoryId") ? "301" : "u" + i);
        }
        ((List<String>) field(fra, "certificates")).addAll(Arrays.asList("a", "b"));
        v(R.id.tvSubmit).performClick();
        TestSupport.await(act::isFinishing);
        assertEquals(0, opened(act, SuccessFra.class).getInt("type"));
        JsonArray apps = post("admin/applications", "uid", "1003").getAsJsonArray("dataList");
        com.google.gson.JsonObject a = apps.get(0).getAsJsonObject();
        assertEquals("值1 a|b u8|u9|u10 u11 2", a.get("title").getAsString() + " " + a.get("certificate").getAsString() + " "
                + a.get("cardImages").getAsString() + " " + a.get("license").getAsString() + " " + a.get("type").getAsString());

        form("1");
        v(R.id.tvAgreement).performClick();
        assertEquals(Url.RZXY, opened(act, WebFra.class).getString("url"));
    }

    @Test
    public void inviteInfoListsFriendsAndShops() throws Exception {
        NaviActivity act = open(UserInviteInfoFra.class, null);
        View v = act.getWindow().getDecorView();
        RecyclerView rv = v.findViewById(R.id.recyclerView);
        TestSupport.await(() -> rv.getAdapter().getItemCount() == 2 && text(v, R.id.tvTgdp).equals("推广店铺(2)"));
        assertEquals("CL1003 今日收益：" + mine("userInviteInfo", "income") + " 累计收益：" + mine("userInviteInfo", "total")
                + " 我的好友(2)", text(v, R.id.tvInviteCode) + " " + text(v, R.id.tvIncome) + " " + text(v, R.id.tvTotal) + " " + text(v, R.id.tvWdhy));
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(post("api/inviteUserList", "uid", "1003").getAsJsonArray("dataList").get(1).getAsJsonObject().get("otherId").getAsString(),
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
        String balance = mine("moneyMingxiList", "balance");
        TestSupport.await(() -> text(v, R.id.tvBalance).equals(balance));
        assertEquals(mine("moneyMingxiList", "totalMoney") + mine("moneyMingxiList", "todayMoney"),
                text(v, R.id.tvTotalMoney) + text(v, R.id.tvTodayMoney));
        String[] types = {"", "0", "1", "2"};
        int[] records = {4, 2, 1, 1};
        ViewPager pager = v.findViewById(R.id.viewPager);
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i, false);
            TestSupport.await(() -> true);
            RecyclerView rv = null;
            for (Fragment p : act.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments())
                if (p.getView() != null && types[i].equals(p.getArguments().getString("type"))) rv = p.getView().findViewById(R.id.recyclerView);
            RecyclerView list = rv;
            int n = records[i];
            TestSupport.await(() -> list.getAdapter().getItemCount() == n);
        }
        v.findViewById(R.id.tvCz).performClick();
        opened(act, ChongZhiFra.class);
        v.findViewById(R.id.tvSyfx).performClick();
        opened(act, Syfx.class);
        v.findViewById(R.id.tvTx).performClick();
        View tx = open(SqtxFra.class, opened(act, SqtxFra.class)).getWindow().getDecorView();
        assertEquals("可提现余额：" + balance, text(tx, R.id.tvBalance));
        assertEquals("最低提现金额：" + mine("moneyMingxiList", "minMoney"), text(tx, R.id.tvMinMoney));
        EventCenter.getInstance().sendType(EventCenter.EventType.EVT_PaySuccess);
        TestSupport.await(act::isFinishing);
    }

    private static String mine(String api, String key) {
        return answer(api, key, "uid", "1003");
    }

    void form(String type) {
        act = open(ApplyLsShopFra.class, args("type", type));
        fra = (ApplyLsShopFra) act.getSupportFragmentManager().getFragments().get(0);
    }

    <T extends View> T v(int id) {
        return act.findViewById(id);
    }

    void set(String name, String value) throws Exception {
        java.lang.reflect.Field f = ApplyLsShopFra.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(fra, value);
    }

    /** Grants what the slot asked for (first time), then answers its picker with n new pictures. */
    void pick(int n) throws Exception {
        ShadowActivity sa = Shadows.shadowOf(act);
        ShadowActivity.PermissionsRequest req = sa.getLastRequestedPermission();
        if (req != null && act.checkSelfPermission(req.requestedPermissions[0]) != 0) {
            Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
            act.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[req.requestedPermissions.length]);
        }
        ClipData clip = null;
        for (int i = 0; i < n; i++) {
            File file = File.createTempFile("pic", ".png", act.getCacheDir());
            try (OutputStream os = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            if (clip == null) clip = ClipData.newRawUri("", Uri.fromFile(file));
            else clip.addItem(new ClipData.Item(Uri.fromFile(file)));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    /** Asserts act's next started screen shows cls; answers its bundle. */
    static Bundle opened(Activity act, Class<?> cls) {
        Intent next = Shadows.shadowOf(act).getNextStartedActivity();
        assertEquals(cls.getName(), next.getStringExtra("fragment"));
        Bundle b = next.getBundleExtra("bundle");
        return b == null ? new Bundle() : b;
    }

    /** The field key of the server stand-in's answer at api to {key: value, ...}. */
    static String answer(String api, String key, String... keysAndValues) {
        return Screens.post("api/" + api, keysAndValues).get(key).getAsString();
    }
}
