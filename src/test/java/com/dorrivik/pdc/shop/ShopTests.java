/*
 * Test helpers for the shop and goods screens. Each opener builds its screen under Robolectric,
 * then blocks until the title view has text and the pending network answer has arrived, so the
 * caller's assertions see loaded data. The layout helpers measure the view tree at a fixed width
 * of 1080 pixels and then idle the main looper, which lets pagers and lists build their children
 * before a test reads them.
 */
package com.dorrivik.pdc.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.TestSupport;
import com.dorrivik.pdc.ui.activity.NaviActivity;
import com.dorrivik.pdc.ui.activity.ShopDetailAct;
import com.dorrivik.pdc.ui.fragment.goods.GoodsDetailFra;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static com.dorrivik.pdc.Screens.args;
import static com.dorrivik.pdc.Screens.awaitAnswer;
import static com.dorrivik.pdc.Screens.idle;
import static com.dorrivik.pdc.Screens.open;
import static com.dorrivik.pdc.Screens.text;

/** Helpers of the shop and goods tests: screens, waiting, views. */
final class ShopTests {

    private ShopTests() {
    }

    static ShopDetailAct openShop(String shopId) {
        // The shop screen reads its id from the "Id" extra, and setup() runs create, start and
        // resume before the wait begins.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailAct.class).putExtra("Id", shopId);
        ShopDetailAct act = Robolectric.buildActivity(ShopDetailAct.class, intent).setup().get();
        awaitLoaded(act, R.id.tvTitle);
        return act;
    }

    static NaviActivity openGoods(String id) {
        NaviActivity act = open(GoodsDetailFra.class, args("Id", id));
        awaitLoaded(act, R.id.tvShopTitle);
        return act;
    }

    /** Waits until the title shows and the request is answered. */
    private static void awaitLoaded(Activity act, int titleId) {
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // An empty title means nothing has been bound yet, so the poll keeps going until
                // the title has any text.
                return text(act, titleId).length() > 0;
            }
        });
        awaitAnswer();
    }

    /** Lays the view out at phone width, so pagers and lists make their pages and rows. */
    static void layout(View root, int height) {
        // The width is exact, while the height is only an upper bound, so the root may come out
        // shorter than the limit. The layout call then uses the measured height.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        idle();
    }

    static void layout(Activity act) {
        layout(act.getWindow().getDecorView(), 1920);
    }

    static ViewPager pager(Activity act, int bannerId) {
        // This assumes the banner's first child is the ViewPager. Any other first child throws a
        // ClassCastException here.
        return (ViewPager) ((ViewGroup) act.findViewById(bannerId)).getChildAt(0);
    }

    static void click(Activity act, int id) {
        act.findViewById(id).performClick();
    }
}
