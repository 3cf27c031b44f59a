package com.dorrivik.pdc.user;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.*;

import com.dorrivik.pdc.*;
import com.dorrivik.pdc.adapter.GridImgAdapter;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.ui.activity.NaviActivity;
import com.dorrivik.pdc.ui.fragment.map.SelectAddressFra;
import com.dorrivik.pdc.ui.fragment.system.WebFra;
import com.dorrivik.pdc.ui.fragment.user.*;
import com.google.gson.JsonArray;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;

import static com.dorrivik.pdc.user.MeTests.*;
import static org.junit.Assert.*;

/** The shop / factory application form of 1003. */
@RunWith(RobolectricTestRunner.class)
public class ApplyLsShopFraTest {
    NaviActivity act;
    ApplyLsShopFra fra;

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.signIn("1003");
    }

    void form(String type) {
        Bundle b = new Bundle();
        b.putString("type", type);
        act = open(ApplyLsShopFra.class, b);
        fra = (ApplyLsShopFra) act.getSupportFragmentManager().getFragments().get(0);
    }

    <T extends android.view.View> T v(int id) {
        return act.findViewById(id);
    }

    Object get(String name) throws Exception {
        return f(fra, name).get(fra);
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

    @Test
    public void titlesCategoryRegionAndImages() throws Exception {
        form("1");
        assertEquals("店铺注册店铺名称", act.titleTv.getText() + text(act.getWindow().getDecorView(), R.id.tvName));
        form("2");
        assertEquals("厂家注册厂家名称请输入您的厂名", act.titleTv.getText() + text(act.getWindow().getDecorView(), R.id.tvName)
                + ((EditText) v(R.id.etTitle)).getHint());
        TestSupport.await(() -> { try { return !((List<?>) get("categoryList")).isEmpty(); } catch (Exception e) { return false; } });
        JsonArray cats = post("api/productCategoryList", "{\"shopType\":\"2\"}").getAsJsonArray("dataList");
        v(R.id.tvCategory).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals(cats.size(), list.getCount());
        list.performItemClick(null, 1, 1);
        assertEquals(cats.get(1).getAsJsonObject().get("categoryName").getAsString(), ((TextView) v(R.id.tvCategory)).getText().toString());
        assertEquals(cats.get(1).getAsJsonObject().get("categoryId").getAsString(), get("categoryId"));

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
        assertTrue(((String) get("logo")).startsWith(base() + "files/"));
        GridImgAdapter grid = (GridImgAdapter) ((GridView) v(R.id.gvImage)).getAdapter();
        List<?> certs = (List<?>) get("certificates");
        grid.getView(0, null, null).findViewById(R.id.ivImage).performClick();
        pick(2);
        TestSupport.await(() -> certs.size() == 2);
        assertEquals(3, grid.getCount()); // two and the add cell
        Object second = certs.get(1);
        grid.getView(0, null, null).findViewById(R.id.ivDel).performClick();
        assertEquals(Arrays.asList(second), certs);
    }

    @Test
    public void submitChecksInOrderThenSends() throws Exception {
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
            else f(fra, (String) x).set(fra, x.equals("categoryId") ? "301" : "u" + i);
        }
        ((List<String>) get("certificates")).addAll(Arrays.asList("a", "b"));
        v(R.id.tvSubmit).performClick();
        TestSupport.await(act::isFinishing);
        assertEquals(0, opened(act, SuccessFra.class).getInt("type"));
        JsonArray apps = post("admin/applications", "{\"uid\":\"1003\"}").getAsJsonArray("dataList");
        com.google.gson.JsonObject a = apps.get(0).getAsJsonObject();
        assertEquals("值1 a|b u8|u9|u10 u11 2", a.get("title").getAsString() + " " + a.get("certificate").getAsString() + " "
                + a.get("cardImages").getAsString() + " " + a.get("license").getAsString() + " " + a.get("type").getAsString());

        form("1");
        v(R.id.tvAgreement).performClick();
        assertEquals(Url.RZXY, opened(act, WebFra.class).getString("url"));
    }
}
