package com.dorrivik.pdc.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.TestSupport;
import com.dorrivik.pdc.bean.*;
import com.dorrivik.pdc.biz.EventCenter;
import com.dorrivik.pdc.ui.activity.NaviActivity;
import com.dorrivik.pdc.ui.fragment.order.ConfirmOrderFra;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.*;

import static org.robolectric.Shadows.shadowOf;

/** Base of the order tests: the server stand-in with user 1003 signed in, and helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class OrderTests {
    /** CartListBean fields, in the order item(spec) gives their values. */
    static final String[] ITEM = {"cartId", "productId", "skuId", "price", "qty", "weight", "firstKg", "firstPrice", "addKg", "addPrice"};

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.signIn("1003");
    }

    static CartListBean item(String spec, boolean select) throws Exception {
        CartListBean b = new CartListBean();
        String[] r = spec.split(" ");
        for (int i = 0; i < ITEM.length; i++) CartListBean.class.getField(ITEM[i]).set(b, r[i]);
        b.isSelect = select;
        return b;
    }

    static DataListBean shop(String shopId, CartListBean... items) {
        DataListBean s = new DataListBean();
        s.shopId = shopId;
        s.cartList = new ArrayList<>(Arrays.asList(items));
        return s;
    }

    static Bundle order(String tag, DataListBean... shops) {
        ResultBean bean = new ResultBean();
        bean.dataList = new ArrayList<>(Arrays.asList(shops));
        Bundle b = args("tag", tag, "type", "1");
        b.putSerializable("bean", bean);
        return b;
    }

    static NaviActivity confirm(String tag, DataListBean... shops) {
        return open(ConfirmOrderFra.class, order(tag, shops));
    }

    static Bundle args(String... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        return b;
    }

    static NaviActivity open(Class<?> screen, Bundle args) {
        return open(NaviActivity.intentFor(RuntimeEnvironment.getApplication(), screen.asSubclass(androidx.fragment.app.Fragment.class), args));
    }

    static NaviActivity open(Intent intent) {
        NaviActivity act = Robolectric.buildActivity(NaviActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    /** The shops ConfirmOrderFra was handed (it works on them in place). */
    static List<DataListBean> shops(NaviActivity act) {
        return ((ResultBean) act.getSupportFragmentManager().findFragmentById(R.id.flContainer).getArguments().getSerializable("bean")).dataList;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** Waits until the request is answered (SpotsCallBack's dialog closed). */
    static void awaitAnswer() {
        TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Waits for n rows in the screen's list and answers row i. */
    static View row(Activity act, int n, int i) {
        RecyclerView rv = act.findViewById(R.id.recyclerView);
        TestSupport.await(() -> rv.getAdapter().getItemCount() == n);
        rv.scrollToPosition(i);
        TestSupport.await(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Hands a coupon to the coupon row of shop i, as UserCouponFra would. */
    static void pickCoupon(NaviActivity act, int shops, int i, String couponId, String money) {
        row(act, shops, i).findViewById(R.id.tvOrderCoupon).performClick();
        DataListBean coupon = new DataListBean();
        coupon.couponId = couponId;
        coupon.money = money;
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("bean", coupon));
    }

    /** The fragment and arguments of a NaviActivity intent. */
    static String screenOf(Intent intent) {
        return intent.getStringExtra("fragment");
    }

    static Bundle argsOf(Intent intent) {
        return intent.getBundleExtra("bundle");
    }

    static List<EventCenter.HcbEvent> listen(EventCenter.EventType type) {
        List<EventCenter.HcbEvent> heard = new ArrayList<>();
        EventCenter.getInstance().registEvent(heard::add, type);
        return heard;
    }
}
