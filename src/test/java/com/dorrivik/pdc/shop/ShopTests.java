package com.dorrivik.pdc.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.TestSupport;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.ui.activity.NaviActivity;
import com.dorrivik.pdc.ui.activity.ShopDetailAct;
import com.dorrivik.pdc.ui.fragment.goods.GoodsDetailFra;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the shop and goods tests: screens, waiting, views, the server. */
final class ShopTests {

    private ShopTests() {
    }

    static ShopDetailAct openShop(String shopId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailAct.class).putExtra("Id", shopId);
        ShopDetailAct act = Robolectric.buildActivity(ShopDetailAct.class, intent).setup().get();
        TestSupport.await(() -> text(act, R.id.tvTitle).length() > 0);
        awaitAnswers();
        return act;
    }

    static NaviActivity openGoods(String id) {
        NaviActivity act = open(NaviActivity.intentFor(RuntimeEnvironment.getApplication(), GoodsDetailFra.class, args("Id", id)));
        TestSupport.await(() -> text(act, R.id.tvShopTitle).length() > 0);
        awaitAnswers();
        return act;
    }

    static NaviActivity open(Intent intent) {
        NaviActivity act = Robolectric.buildActivity(NaviActivity.class, intent).setup().get();
        idle();
        return act;
    }

    static Bundle args(String k, String v) {
        Bundle b = new Bundle();
        b.putString(k, v);
        return b;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the view out at phone width, so pagers and lists make their pages and rows. */
    static void layout(View root, int height) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        idle();
    }

    static void layout(Activity act) {
        layout(act.getWindow().getDecorView(), 1920);
    }

    static ViewPager pager(Activity act, int bannerId) {
        return (ViewPager) ((ViewGroup) act.findViewById(bannerId)).getChildAt(0);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity act, int id) {
        return text(act.getWindow().getDecorView(), id);
    }

    static void click(Activity act, int id) {
        act.findViewById(id).performClick();
    }

    /** Waits until every request made was answered (no SpotsCallBack dialog open). */
    static void awaitAnswers() {
        TestSupport.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d == null || !d.isShowing();
        });
    }

    static Intent next(Activity act) {
        idle();
        return shadowOf(act).getNextStartedActivity();
    }

    static String screenOf(Intent intent) {
        return intent.getStringExtra("fragment");
    }

    static Bundle argsOf(Intent intent) {
        return intent.getBundleExtra("bundle");
    }

    /** The dialog fragment shown under the tag "Menu". */
    static Fragment dialog(FragmentActivity act) {
        idle();
        return act.getSupportFragmentManager().findFragmentByTag("Menu");
    }

    /** Posts a JSON body to the server stand-in and answers its text. */
    static String post(String name, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Url.API + name).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
