package com.dorrivik.pdc.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.*;

import androidx.fragment.app.*;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.pdc.*;
import com.dorrivik.pdc.ui.activity.*;
import com.dorrivik.pdc.ui.fragment.goods.GoodsDetailFra;

import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import static com.dorrivik.pdc.Screens.*;

/** Helpers of the shop and goods tests: screens, waiting, views. */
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
        NaviActivity act = open(GoodsDetailFra.class, args("Id", id));
        TestSupport.await(() -> text(act, R.id.tvShopTitle).length() > 0);
        awaitAnswers();
        return act;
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

    static void click(Activity act, int id) {
        act.findViewById(id).performClick();
    }

    /** Waits until no SpotsCallBack dialog is open. */
    static void awaitAnswers() {
        TestSupport.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d == null || !d.isShowing();
        });
    }

    static Fragment dialog(FragmentActivity act) {
        idle();
        return act.getSupportFragmentManager().findFragmentByTag("Menu");
    }
}
