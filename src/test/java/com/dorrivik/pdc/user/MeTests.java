/*
 * Robolectric tests for the profile-related screens, each run against a freshly started test
 * server with user 1003 signed in. Screens are opened directly through Robolectric or through
 * Screens.open. Each check waits with TestSupport.await until views show server data, then
 * compares them with answers fetched through post or answer from the same server. The apply-form
 * tests share the act and fra fields, so form must run before v, categories, region, image,
 * certificates or pick. pick drives the image picker by granting the requested permission and
 * returning a result intent that holds generated PNG files.
 */
package com.dorrivik.pdc.user;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.pdc.AppConsts;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.TestSupport;
import com.dorrivik.pdc.adapter.GridImgAdapter;
import com.dorrivik.pdc.bean.ImageItem;
import com.dorrivik.pdc.biz.EventCenter;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.ui.activity.MainAct;
import com.dorrivik.pdc.ui.activity.NaviActivity;
import com.dorrivik.pdc.ui.activity.UserHomeAct;
import com.dorrivik.pdc.ui.fragment.dialog.ShareFra;
import com.dorrivik.pdc.ui.fragment.map.SelectAddressFra;
import com.dorrivik.pdc.ui.fragment.system.WebFra;
import com.dorrivik.pdc.ui.fragment.user.ApplyLsShopFra;
import com.dorrivik.pdc.ui.fragment.user.ChongZhiFra;
import com.dorrivik.pdc.ui.fragment.user.FansListFra;
import com.dorrivik.pdc.ui.fragment.user.FriendOrderFra;
import com.dorrivik.pdc.ui.fragment.user.SqtxFra;
import com.dorrivik.pdc.ui.fragment.user.SuccessFra;
import com.dorrivik.pdc.ui.fragment.user.Syfx;
import com.dorrivik.pdc.ui.fragment.user.UserInviteDetailFra;
import com.dorrivik.pdc.ui.fragment.user.UserInviteInfoFra;
import com.dorrivik.pdc.ui.fragment.user.UserSyFra;
import com.dorrivik.pdc.ui.fragment.user.adapter.InviteShopAdapter;
import com.dorrivik.pdc.view.SimpleToolbar;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static com.dorrivik.pdc.Screens.args;
import static com.dorrivik.pdc.Screens.awaitFinishing;
import static com.dorrivik.pdc.Screens.field;
import static com.dorrivik.pdc.Screens.menu;
import static com.dorrivik.pdc.Screens.next;
import static com.dorrivik.pdc.Screens.open;
import static com.dorrivik.pdc.Screens.opened;
import static com.dorrivik.pdc.Screens.post;
import static com.dorrivik.pdc.Screens.startMain;
import static com.dorrivik.pdc.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The me pages but HomeMineFra (HomeMineFraTest, which shares the helpers at the end), user 1003 signed in:
 * UserHomeAct of 1001 (whom 1003 follows), the shop / factory form, 我的邀请 (1003 invited 1004, 1006 and
 * shops 2001, 2002) and 我的收益 (money records of types 0, 0, 1, 2).
 */
@RunWith(RobolectricTestRunner.class)
public class MeTests {
    /**
     * Set by form and replaced on every call, so after a second form the helpers act on the newly
     * opened screen.
     */
    NaviActivity act;
    ApplyLsShopFra fra;

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.signIn("1003");
    }

    @Test
    public void userHomeActShowsTheUserAndFollows() {
        // The profile screen takes the user id from the "uid" extra. Here it shows 1001 while 1003
        // is the one signed in.
        UserHomeAct act = Robolectric.buildActivity(UserHomeAct.class,
                new Intent(RuntimeEnvironment.getApplication(), UserHomeAct.class).putExtra("uid", "1001")).setup().get();
        View v = act.getWindow().getDecorView();
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text(v, R.id.tvnickname).equals("主播小美");
            }
        });
        // Four views are joined with single spaces, so one assertion covers address, signature,
        // sex and follow state.
        assertEquals("浙江省杭州市 每晚八点直播好物 女 已关注", text(v, R.id.tvaddress) + " " + text(v, R.id.tvcontent)
                + " " + text(v, R.id.tvsex) + " " + text(v, R.id.tvAtten));
        assertEquals(userData("fans"), text(v, R.id.tvfans));
        TestSupport.await(new BooleanSupplier() { // blurred icon
            @Override
            public boolean getAsBoolean() {
                // Waits for the background drawable, which is set only after the icon has been
                // blurred.
                return ((ImageView) act.findViewById(R.id.ivAnchorBj)).getDrawable() != null;
            }
        });
        SlidingTabLayout tabs = act.findViewById(R.id.tabLayout);
        assertEquals("TA的视频直播记录", tabs.getTitleView(0).getText() + "" + tabs.getTitleView(1).getText());

        act.findViewById(R.id.tvAtten).performClick();
        // The label flips on the click itself, and the wait that follows checks that the server
        // also recorded the unfollow.
        assertEquals("关注", text(v, R.id.tvAtten));
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Polls the server until its collect field for 1003 viewing 1001 reads "0".
                return userData("collect").equals("0");
            }
        });
        act.findViewById(R.id.tvAtten).performClick();
        assertEquals("已关注", text(v, R.id.tvAtten));
        View own = Robolectric.buildActivity(UserHomeAct.class, new Intent(RuntimeEnvironment.getApplication(),
                UserHomeAct.class).putExtra("uid", "1003")).setup().get().getWindow().getDecorView();
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text(own, R.id.tvnickname).equals("顾客小李");
            }
        });
        // The label is awaited rather than asserted, because on one's own page it settles only
        // after the server answers.
        own.findViewById(R.id.tvAtten).performClick(); // refused: 不能关注自己
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text(own, R.id.tvAtten).equals("关注");
            }
        });

        act.findViewById(R.id.llFans).performClick();
        Bundle b = opened(act, FansListFra.class);
        // Both arguments carry 1001, so joining them gives "10011001".
        assertEquals("10011001", b.getString("uid") + b.getString("authorId"));
        ((SimpleToolbar) act.findViewById(R.id.toolbar)).ivBack.performClick();
        // The toolbar's back button finishes the whole activity rather than popping back inside
        // it.
        assertTrue(act.isFinishing());
    }

    private static String userData(String key) {
        // userData is keyed on viewer and author, so its fields describe 1003's view of 1001.
        return answer("userData", key, "uid", "1003", "author_id", "1001");
    }

    @Test
    public void applyFormTitlesCategoryRegionAndImages() throws Exception {
        form("1");
        assertEquals("店铺注册店铺名称", act.titleTv.getText() + text(act, R.id.tvName));
        form("2");
        assertEquals("厂家注册厂家名称请输入您的厂名", act.titleTv.getText() + text(act, R.id.tvName)
                + ((EditText) v(R.id.etTitle)).getHint());
        // Categories are requested with shopType "2", the type of the open form, so the dialog
        // list must have the same size.
        JsonArray cats = post("api/productCategoryList", "shopType", "2").getAsJsonArray("dataList");
        ListView list = categories();
        assertEquals(cats.size(), list.getCount());
        // Clicking position 1 selects the second category. Its name must then show in tvCategory
        // and its id be stored in the fragment's categoryId.
        list.performItemClick(null, 1, 1);
        assertEquals(cats.get(1).getAsJsonObject().get("categoryName").getAsString(), ((TextView) v(R.id.tvCategory)).getText().toString());
        assertEquals(cats.get(1).getAsJsonObject().get("categoryId").getAsString(), field(fra, "categoryId"));

        region("浙江省", "杭州市", "西湖区", "文三路1号");
        assertEquals("浙江省杭州市西湖区文三路1号", ((TextView) v(R.id.tvCity)).getText() + "" + ((EditText) v(R.id.etAddress)).getText());

        image(R.id.ivLogo);
        // The uploaded logo is kept as a URL under the server's files path, whose base comes from
        // the pdc.server system property.
        assertTrue(((String) field(fra, "logo")).startsWith(System.getProperty("pdc.server") + "files/"));
        GridImgAdapter grid = (GridImgAdapter) ((GridView) v(R.id.gvImage)).getAdapter();
        List<?> certs = certificates(2);
        assertEquals(3, grid.getCount()); // two and the add cell
        Object second = certs.get(1);
        // Deleting cell 0 removes the first certificate from the same list object, leaving only
        // the second one.
        grid.getView(0, null, null).findViewById(R.id.ivDel).performClick();
        assertEquals(Arrays.asList(second), certs);
        // After that deletion, position 1 is the add cell again, so this opens the picker for two
        // more pictures.
        grid.getView(1, null, null).findViewById(R.id.ivImage).performClick();
        pick(2);
        // This removes the first of the two new pictures while its upload is still pending. The
        // wait then shows that its late answer adds nothing, leaving the earlier certificate plus
        // the other new picture.
        grid.getView(1, null, null).findViewById(R.id.ivDel).performClick(); // before its upload answers
        // After the deletion, position 1 holds the remaining new picture, whose file name must end
        // its uploaded URL.
        String last = new File(((ImageItem) grid.getItem(1)).getThumbnailPath()).getName();
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !certs.contains("");
            }
        });
        assertEquals(2, certs.size());
        assertEquals(second, certs.get(0));
        assertTrue(((String) certs.get(1)).endsWith(last));
    }

    @Test
    public void applyFormChecksInOrderThenSends() throws Exception {
        form("2");
        // Each submit shows the toast of the first unmet check. The loop fills exactly that field
        // and submits again, so the sequence of toasts proves the order of the checks.
        String[] toasts = {"请上传店铺Logo", "请输入您的店名", "请选择主营类目", "请输入法人的姓名", "请选择所属区域",
                "请输入您的店铺详细地址", "请输入负责人联系电话", "输入的手机号格式不正确", "请上传身份证正面照", "请上传身份证反面照",
                "请上传手持身份证照", "请上传营业执照", "请同意入驻协议"};
        // fill[i] is the view that satisfies toasts[i]. etPhone appears twice because the first
        // pass enters a number that fails the format check.
        int[] fill = {R.id.ivLogo, R.id.etTitle, R.id.tvCategory, R.id.etUserName, R.id.tvCity, R.id.etAddress, R.id.etPhone,
                R.id.etPhone, R.id.ivCardZ, R.id.ivCardF, R.id.ivCardSc, R.id.ivLicense, R.id.cb};
        ((CheckBox) v(R.id.cb)).setChecked(false);
        for (int i = 0; i < toasts.length; i++) {
            v(R.id.tvSubmit).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            View x = v(fill[i]);
            if (x instanceof ImageView) image(fill[i]);
            else if (fill[i] == R.id.tvCategory) categories().performItemClick(null, 1, 1);
            else if (fill[i] == R.id.tvCity) region("浙江省", "杭州市", "西湖区"); // no street: etAddress stays empty
            else if (x instanceof EditText) ((EditText) x).setText(i == 6 ? "12345" : i == 7 ? "13800001003" : "值" + i);
            else x.performClick();
        }
        // Certificates are not among the checked fields, so they are uploaded only after the loop
        // and before the final submit.
        List<?> certs = certificates(2);
        v(R.id.tvSubmit).performClick();
        awaitFinishing(act);
        assertEquals(0, opened(act, SuccessFra.class).getInt("type"));
        JsonObject a = applications().get(0).getAsJsonObject();
        // The stored record joins the certificates, and separately the three card images, with
        // "|", and its type is "2" because the form is the factory variant.
        assertEquals("值1 " + certs.get(0) + "|" + certs.get(1) + " " + field(fra, "cardZ") + "|" + field(fra, "cardF") + "|"
                + field(fra, "cardSc") + " " + field(fra, "license") + " 2", a.get("title").getAsString() + " "
                + a.get("certificate").getAsString() + " " + a.get("cardImages").getAsString() + " "
                + a.get("license").getAsString() + " " + a.get("type").getAsString());

        form("1");
        v(R.id.tvAgreement).performClick();
        // The agreement link opens WebFra with Url.RZXY as its "url" argument.
        assertEquals(Url.RZXY, opened(act, WebFra.class).getString("url"));
    }

    @Test
    public void inviteInfoListsFriendsAndShops() throws Exception {
        NaviActivity act = open(UserInviteInfoFra.class, null);
        View v = act.getWindow().getDecorView();
        RecyclerView rv = v.findViewById(R.id.recyclerView);
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Waits for three results together: two friends in the list, two promoted shops in
                // the tab title, and a non-empty invite code.
                return rv.getAdapter().getItemCount() == 2 && text(v, R.id.tvTgdp).equals("推广店铺(2)")
                        && text(v, R.id.tvInviteCode).length() > 0;
            }
        });
        // The invite code is "CL" followed by the uid, and the income figures come from the
        // userInviteInfo answer for 1003.
        assertEquals("CL1003 今日收益：" + mine("userInviteInfo", "income") + " 累计收益：" + mine("userInviteInfo", "total")
                + " 我的好友(2)", text(v, R.id.tvInviteCode) + " " + text(v, R.id.tvIncome) + " " + text(v, R.id.tvTotal) + " " + text(v, R.id.tvWdhy));
        // The friend's time must be shown as a four-digit year, two-digit month and two-digit day.
        assertTrue(text(rv.findViewHolderForAdapterPosition(1).itemView, R.id.tvTime).matches("\\d{4}-\\d{2}-\\d{2}"));
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping the second friend row must pass that row's otherId from inviteUserList on to
        // FriendOrderFra.
        assertEquals(post("api/inviteUserList", "uid", "1003").getAsJsonArray("dataList").get(1).getAsJsonObject().get("otherId").getAsString(),
                opened(act, FriendOrderFra.class).getString("otherId"));
        v.findViewById(R.id.tvTgdp).performClick();
        // The shop tab swaps in InviteShopAdapter and hides the friends tab underline.
        assertTrue(rv.getAdapter() instanceof InviteShopAdapter);
        assertEquals(View.INVISIBLE, v.findViewById(R.id.viewWdhy).getVisibility());
        v.findViewById(R.id.tvSeeAll).performClick();
        assertEquals("2", opened(act, UserInviteDetailFra.class).getString("userNum"));
        v.findViewById(R.id.tvYqgz).performClick();
        assertEquals(Url.YQGZ, opened(act, WebFra.class).getString("url"));
        v.findViewById(R.id.tvLjyq).performClick();
        menu(act, ShareFra.class);
        // Opening the share menu sets SHAREURL to ShareUrl plus the invite code.
        assertEquals(AppConsts.ShareUrl + "CL1003", AppConsts.SHAREURL);
    }

    @Test
    public void incomeSummaryTabsAndButtons() throws Exception {
        MainAct main = startMain("1003");
        // left before the summary answers: the answer keeps its values and touches no view
        Intent in = NaviActivity.intentFor(RuntimeEnvironment.getApplication(), UserSyFra.class, null);
        // The income summary screen is built and destroyed before its request can answer, and its
        // fragment is kept through the "fragment" field.
        Object sy = field(Robolectric.buildActivity(NaviActivity.class, in).create().start().resume().pause().stop().destroy().get(), "fragment");
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // balance stays null until the summary answer arrives, so this proves that the
                // answer still stores values after destroy.
                return field(sy, "balance") != null;
            }
        });
        main.findViewById(R.id.llSytg).performClick(); // the mine page's 收益
        // next(main) yields the screen started by the click, and open launches it as its own
        // NaviActivity.
        NaviActivity act = open(next(main));
        View v = act.getWindow().getDecorView();
        String balance = mine("moneyMingxiList", "balance");
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text(v, R.id.tvBalance).equals(balance);
            }
        });
        assertEquals(mine("moneyMingxiList", "totalMoney") + mine("moneyMingxiList", "todayMoney"),
                text(v, R.id.tvTotalMoney) + text(v, R.id.tvTodayMoney));
        // "" is the tab for all types. With seed records of types 0, 0, 1 and 2, the pages hold 4,
        // 2, 1 and 1 rows.
        String[] types = {"", "0", "1", "2"};
        int[] records = {4, 2, 1, 1};
        ViewPager pager = v.findViewById(R.id.viewPager);
        // The pager's pages are children of the first fragment, not of the activity.
        FragmentManager pages = act.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
        for (int i = 0; i < 4; i++) {
            // The pager switches pages without animation, so the wait only depends on the page's
            // data.
            pager.setCurrentItem(i, false);
            String type = types[i];
            int n = records[i];
            // the page of this type shows its n records
            TestSupport.await(new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    for (Fragment p : pages.getFragments()) {
                        // Pages without a view are skipped, and the page is matched by its "type"
                        // argument, not by its position.
                        if (p.getView() != null && type.equals(p.getArguments().getString("type"))) {
                            return ((RecyclerView) p.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == n;
                        }
                    }
                    return false;
                }
            });
        }
        v.findViewById(R.id.tvCz).performClick();
        opened(act, ChongZhiFra.class);
        v.findViewById(R.id.tvSyfx).performClick();
        opened(act, Syfx.class);
        v.findViewById(R.id.tvTx).performClick();
        // The withdraw screen is launched with the arguments the click passed to it.
        View tx = open(SqtxFra.class, opened(act, SqtxFra.class)).getWindow().getDecorView();
        assertEquals("可提现余额：" + balance, text(tx, R.id.tvBalance));
        assertEquals("最低提现金额：" + mine("moneyMingxiList", "minMoney"), text(tx, R.id.tvMinMoney));
        // The pay-success event must close the income screen.
        EventCenter.getInstance().sendType(EventCenter.EventType.EVT_PaySuccess);
        awaitFinishing(act);
    }

    private static String mine(String api, String key) {
        return answer(api, key, "uid", "1003");
    }

    void form(String type) {
        act = open(ApplyLsShopFra.class, args("type", type));
        fra = (ApplyLsShopFra) act.getSupportFragmentManager().getFragments().get(0);
    }

    <T extends View> T v(int id) {
        // The generic return lets callers assign the result to any View subclass without a cast. A
        // wrong type fails at the assignment instead.
        return act.findViewById(id);
    }

    /** Opens the category dialog once the categories are loaded; answers its list. */
    ListView categories() {
        // The wait reads the fragment's own categoryList, so it ends once the fragment's load has
        // added any entry.
        List<?> names = (List<?>) field(fra, "categoryList");
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !names.isEmpty();
            }
        });
        v(R.id.tvCategory).performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.listView);
    }

    /** Picks the region (province, city, district and maybe the street) in the SelectAddressFra that tvCity opens. */
    void region(String... names) {
        v(R.id.tvCity).performClick();
        // opened returns the arguments of the address selector, and open starts it in its own
        // NaviActivity.
        NaviActivity sel = open(SelectAddressFra.class, opened(act, SelectAddressFra.class));
        int[] ids = {R.id.etProvince, R.id.etCity, R.id.etDistrict, R.id.etAddress};
        // Only as many fields are filled as names are given. With three names, the street field is
        // left untouched.
        for (int i = 0; i < names.length; i++) ((EditText) sel.findViewById(ids[i])).setText(names[i]);
        sel.findViewById(R.id.tvConfirm).performClick();
        assertTrue(sel.isFinishing());
    }

    /** Taps the image slot, answers its picker with one picture and waits until the uploaded picture shows. */
    void image(int id) throws Exception {
        ImageView slot = v(id);
        slot.performClick();
        pick(1);
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The slot is treated as done once it shows a BitmapDrawable.
                return slot.getDrawable() instanceof BitmapDrawable;
            }
        });
    }

    /** Taps the grid's add cell, answers the picker with n pictures; answers the certificates once all are uploaded. */
    List<?> certificates(int n) throws Exception {
        ((GridView) v(R.id.gvImage)).getAdapter().getView(0, null, null).findViewById(R.id.ivImage).performClick();
        pick(n);
        List<?> certs = (List<?>) field(fra, "certificates");
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // An empty string entry counts as an upload still in progress, so both the count
                // and the absence of "" are needed.
                return certs.size() == n && !certs.contains("");
            }
        });
        return certs;
    }

    /** Grants what the slot asked for (first time), then answers its picker with n new pictures. */
    void pick(int n) throws Exception {
        ShadowActivity sa = Shadows.shadowOf(act);
        ShadowActivity.PermissionsRequest req = sa.getLastRequestedPermission();
        // Grants only when the last request is not yet granted (0 is PERMISSION_GRANTED), so later
        // picks skip this step.
        if (req != null && act.checkSelfPermission(req.requestedPermissions[0]) != 0) {
            Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
            // new int[n] is all zeros, which reports every permission as granted.
            act.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[req.requestedPermissions.length]);
        }
        ClipData clip = null;
        for (int i = 0; i < n; i++) {
            // Each picture is a fresh 8x8 PNG in the activity's cache directory.
            File file = File.createTempFile("pic", ".png", act.getCacheDir());
            try (OutputStream os = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            // The first file creates the ClipData and later files become extra items, so n
            // pictures arrive as one clip. With n at 0, the clip stays null.
            if (clip == null) clip = ClipData.newRawUri("", Uri.fromFile(file));
            else clip.addItem(new ClipData.Item(Uri.fromFile(file)));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // The result goes to the most recently started activity-for-result, which is the picker
        // the slot tap launched.
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    /** The shop applications (addShop) the server stand-in stored, read from its Store in this JVM. */
    static JsonArray applications() throws Exception {
        // The server class's static running field holds the live instance. Its store's
        // applications value is turned into a string and parsed as a JSON array.
        Field running = TestSupport.serverClass().getDeclaredField("running");
        running.setAccessible(true);
        Object store = field(running.get(null), "store");
        return JsonParser.parseString(field(store, "applications").toString()).getAsJsonArray();
    }

    /** The field key of the server stand-in's answer at api to {key: value, ...}. */
    static String answer(String api, String key, String... keysAndValues) {
        // keysAndValues alternate as key and value. For example, "uid", "1003" posts uid=1003, and
        // the named key is read from the answer as a string.
        return post("api/" + api, keysAndValues).get(key).getAsString();
    }
}
