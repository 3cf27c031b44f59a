/*
 * Drives the order screens hosted in NaviActivity against the test server. ConfirmOrderFra is
 * opened with shops and cart rows built by shop() and item(), and the tests read its address,
 * coupon, freight and totals, then follow its submit path into PayOrderFra. A picker is either
 * opened and its result fed back with receiveResult, or skipped by pickCoupon(), which hands a
 * coupon straight back. shops() reads the beans the confirm screen edits in place, and listen()
 * records EventCenter events of one type. The last tests pay an order from the balance and cancel
 * one from the order list.
 */
package com.dorrivik.pdc.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.pdc.AppConsts;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.TestSupport;
import com.dorrivik.pdc.bean.CartListBean;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.biz.EventCenter;
import com.dorrivik.pdc.ui.activity.MainAct;
import com.dorrivik.pdc.ui.activity.NaviActivity;
import com.dorrivik.pdc.ui.fragment.address.AddressListFra;
import com.dorrivik.pdc.ui.fragment.order.CancelOrderFra;
import com.dorrivik.pdc.ui.fragment.order.ConfirmOrderFra;
import com.dorrivik.pdc.ui.fragment.order.PayOrderFra;
import com.dorrivik.pdc.ui.fragment.user.UserCouponFra;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static com.dorrivik.pdc.Screens.args;
import static com.dorrivik.pdc.Screens.argsOf;
import static com.dorrivik.pdc.Screens.awaitAnswer;
import static com.dorrivik.pdc.Screens.awaitFinishing;
import static com.dorrivik.pdc.Screens.awaitRows;
import static com.dorrivik.pdc.Screens.next;
import static com.dorrivik.pdc.Screens.open;
import static com.dorrivik.pdc.Screens.post;
import static com.dorrivik.pdc.Screens.screenOf;
import static com.dorrivik.pdc.Screens.startMain;
import static com.dorrivik.pdc.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ConfirmOrderFra, PayOrderFra and CancelOrderFra, user 1003 signed in. Seed: 1003 has addresses
 * 8001 (default), 8002, coupons 7001, 7002 and unpaid order 10001 (12.00); 1004 has no address, balance 1
 * and unpaid order 10004 (56.00). Items are "cartId productId skuId price qty weight firstKg firstPrice addKg addPrice".
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTests {
    /** CartListBean fields, in the order item(spec) gives their values. */
    static final String[] ITEM = {"cartId", "productId", "skuId", "price", "qty", "weight", "firstKg", "firstPrice", "addKg", "addPrice"};

    // Seed cart rows with their products' freight rates: 9001 10 x 2 + 0, 9002 25 + 11, 9003 9.5 x 10 + 10.
    static final String C9001 = "9001 3001 5001 10.00 2 0.5 1 0 1 0", C9002 = "9002 3002 5003 25.00 1 1.5 1 8 1 3",
            C9003 = "9003 3004 5006 9.50 10 0.1 2 10 1 4";

    /**
     * Every test starts the server and signs in 1003; tests that need another user switch with
     * signIn.
     */
    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.signIn("1003");
    }

    @Test
    public void addressIsTheDefaultOrThePickedOne() throws Exception {
        // Tag "1" opens a buy-now confirm, and the default address shows once it has loaded.
        NaviActivity act = confirm("1", shop("2001", item(C9002, true)));
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text(act, R.id.tvAddress).equals("上海市上海市浦东新区世纪大道100号");
            }
        });
        act.findViewById(R.id.llAddress).performClick();
        // The address tap starts AddressListFra for a result, in select mode.
        IntentForResult req = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(AddressListFra.class.getName(), screenOf(req.intent));
        assertTrue(argsOf(req.intent).getBoolean("isSelect"));
        NaviActivity picker = open(req.intent);
        // Row 1 of the two addresses is picked, and the picker's result is passed back to the
        // confirm screen.
        row(picker, 2, 1).performClick();
        shadowOf(act).receiveResult(req.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("浙江省杭州市西湖区文三路20号", text(act, R.id.tvAddress));
    }

    @Test
    public void pickedCouponChangesTheTotalsAndPaySuccessCloses() throws Exception {
        NaviActivity act = confirm("1", shop("2001", item(C9001, true), item(C9002, true)));
        row(act, 1, 0).findViewById(R.id.tvOrderCoupon).performClick();
        IntentForResult req = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(UserCouponFra.class.getName(), screenOf(req.intent));
        assertEquals("2001", argsOf(req.intent).getString("shopId"));
        // 45.0 = 10 x 2 + 25 x 1, the goods only, without freight.
        assertEquals("45.0", argsOf(req.intent).getString("amount"));
        NaviActivity picker = open(req.intent); // 7001 (满20减5) fits 45, 7002 (满1000减100) does not
        row(picker, 1, 0).performClick();
        shadowOf(act).receiveResult(req.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Goods of 45, plus freight of 0 for 9001 (1.0 kg within its first kg at 0) and 11 for
        // 9002 (1.5 kg: 8 plus one started 1 kg step at 3), less 5: 56 − 5 = 51.
        assertEquals("¥51.0", text(act, R.id.tvOrderPrice));
        EventCenter.getInstance().sendType(EventCenter.EventType.EVT_PaySuccess);
        // Pay success closes the confirm screen.
        assertTrue(act.isFinishing());
    }

    @Test
    public void submitNeedsAnAddressThenOrdersAndOpensPay() throws Exception {
        TestSupport.signIn("1004");
        NaviActivity noAddr = confirm("1", shop("2001", item(C9002, true)));
        // 1004 has no address, so the placeholder stays and submit is refused with a toast.
        awaitAnswer();
        assertEquals("选择您的收货地址", text(noAddr, R.id.tvAddress));
        noAddr.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请选择收货地址！", ShadowToast.getTextOfLatestToast());

        // Buy now with remarks and coupon 7001: pay 25 + 11 - 5.
        TestSupport.signIn("1003");
        NaviActivity act = confirm("1", shop("2001", item(C9002, true)));
        awaitAnswer();
        assertFalse(text(act, R.id.tvUserName).isEmpty());
        ((EditText) row(act, 1, 0).findViewById(R.id.etOrderRemarks)).setText("放门口");
        // Remarks typed into the shop row are written straight into the shop bean.
        assertEquals("放门口", shops(act).get(0).remarks);
        pickCoupon(act, 1, 0, "7001", "5");
        act.findViewById(R.id.tvSubmit).performClick();
        // Submitting creates the order, finishes the confirm screen and starts PayOrderFra with
        // the amount to pay.
        awaitFinishing(act);
        Intent pay = shadowOf(act).getNextStartedActivity();
        assertEquals(PayOrderFra.class.getName(), screenOf(pay));
        assertEquals("31.00", argsOf(pay).getString("money"));

        // Cart: submitCart for both shops, EVT_CARTSUBMIT, pay 56 + 105.
        List<EventCenter.HcbEvent> heard = listen(EventCenter.EventType.EVT_CARTSUBMIT);
        // A null tag is the cart path: two shops, one submit and one EVT_CARTSUBMIT.
        NaviActivity cart = confirm(null,
                shop("2001", item(C9001, true), item(C9002, true)), shop("2002", item(C9003, true)));
        awaitAnswer();
        assertFalse(text(cart, R.id.tvUserName).isEmpty());
        cart.findViewById(R.id.tvSubmit).performClick();
        awaitFinishing(cart);
        // Shop 2001 comes to 20 + 25 + 0 + 11 = 56. Shop 2002 comes to 9.5 x 10 = 95, plus 10 for
        // 1.0 kg within its 2 kg first weight, making 105.
        assertEquals("161.00", argsOf(shadowOf(cart).getNextStartedActivity()).getString("money"));
        assertEquals(1, heard.size());
    }

    @Test
    public void freightFollowsFirstKgAndStartedSteps() throws Exception {
        List<DataListBean> shops = shops(confirm("1",
                shop("1", item("a p1 s1 1 2 0.5 1 5 0.5 2", true)),   // 1.0 kg, within the first kg: 5
                shop("2", item("b p2 s2 1 1 2.0 1 5 0.5 2", true)),   // 1.0 over, 2 whole steps: 5 + 4
                shop("3", item("c p3 s3 1 1 2.2 1 5 0.5 2", true)),   // 1.2 over, 3 started steps: 5 + 6
                shop("4", item("d p4 s4 1 1 0.4 1 6 1 4", true),      // p4 1.2 kg: 6 + 4, p5 0.3 kg: 3
                        item("e p5 s5 1 1 0.3 1 3 1 1", true), item("f p4 s6 1 2 0.4 1 6 1 4", true))));
        // Rows with the same productId in a shop are weighed together. In shop 4, p4 weighs 0.4 +
        // 2 x 0.4 = 1.2 kg, one started 1 kg step over, so 6 + 4 = 10; adding p5's 3 gives 13.
        assertEquals("5.0", shops.get(0).freight);
        assertEquals("9.0", shops.get(1).freight);
        assertEquals("11.0", shops.get(2).freight);
        assertEquals("13.0", shops.get(3).freight);
    }

    @Test
    public void totalsTakeOnlySelectedRowsAndTheShopsCoupon() throws Exception {
        NaviActivity act = confirm(null,
                shop("1", item("a p1 s1 1 1 0 1 0 1 0", true), item("b p1 s2 2 1 0 1 0 1 0", false),
                        item("c p1 s3 4 1 0 1 0 1 0", false), item("d p1 s4 8 2 0 1 0 1 0", true)),   // 1 + 16
                shop("2", item("e p2 s5 10 2 0.5 1 5 1 2", true)),                                    // 20 + 5
                shop("3", item("f p3 s6 100 1 0 1 0 1 0", false)));
        // Unselected rows are dropped from the cart list in place, so d is now second.
        assertEquals("d", shops(act).get(0).cartList.get(1).cartId);
        // Shop 3 has nothing selected and gets no row, so two shop rows remain, and the first
        // lists its two selected goods.
        assertEquals(2, ((ViewGroup) row(act, 2, 0).findViewById(R.id.llOrderGoods)).getChildCount());
        // 17 + 25, with shop 3's 100 left out, gives 42.
        assertEquals("¥42.0", text(act, R.id.tvOrderPrice));
        // A coupon worth 4 goes on shop 2's row, which is row 1 of the two.
        pickCoupon(act, 2, 1, "7001", "4");
        assertEquals("17.0", shops(act).get(0).shopTotalPrice);
        // Shop 2 comes to 20 + 5 freight − 4 = 21 while shop 1 is unchanged, so the total is 38.
        assertEquals("21.0", shops(act).get(1).shopTotalPrice);
        assertEquals("¥38.0", text(act, R.id.tvOrderPrice));
        // The piece count adds the selected quantities: 1 + 2 + 2 = 5.
        assertEquals("共5件", text(act, R.id.tvTotalGoods));
    }

    @Test
    public void paysFromTheBalanceOrSaysItIsShort() {
        // The balance shown and reduced is held in AppConsts.
        AppConsts.blance = "1000.00";
        List<EventCenter.HcbEvent> heard = listen(EventCenter.EventType.EVT_PaySuccess);
        NaviActivity act = open(PayOrderFra.class, args("money", "12.00", "orderNum", "10001", "maxBonus", "0", "type", "1"));
        assertEquals("¥12.00", text(act, R.id.tvPayMoney));
        assertEquals("账户余额：¥1000.00", text(act, R.id.tvPayBalance));
        act.findViewById(R.id.tvPay).performClick();
        awaitFinishing(act);
        assertEquals(1, heard.size());
        // 1000.00 − 12.00 = 988.00, written back after paying.
        assertEquals("988.00", AppConsts.blance);

        TestSupport.signIn("1004");
        // 1004's balance of 1 cannot cover 56.00, so the hint says so and the screen stays open.
        NaviActivity poor = open(PayOrderFra.class, args("money", "56.00", "orderNum", "10004", "type", "1"));
        poor.findViewById(R.id.tvPay).performClick();
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text(poor, R.id.tvPayHint).contains("余额不足");
            }
        });
        assertFalse(poor.isFinishing());
    }

    @Test
    public void cancelsAnUnpaidOrderFromTheListOrReturnsTheReason() {
        MainAct main = startMain("1003");
        // The unpaid badge count is also the number of rows the unpaid list must load.
        int unpaid = Integer.parseInt(text(main, R.id.tvCount1));
        main.findViewById(R.id.tvDfk).performClick();
        NaviActivity list = open(next(main));
        View order = row(list, unpaid, 0);
        assertEquals("订单号：10001  ¥12.00  待付款", text(order, R.id.tvOrder));
        order.findViewById(R.id.tvCancel).performClick();
        NaviActivity act = open(next(list));
        assertEquals("取消订单", act.titleTv.getText().toString());
        // Only waits for the four reasons to load; nothing is picked, so confirm is refused.
        row(act, 4, 2);
        act.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
        row(act, 4, 2).performClick();
        act.findViewById(R.id.tvConfirm).performClick();
        awaitFinishing(act);
        // Cancelling sends EVT_DOORDER, which reloads the list with one row fewer.
        awaitRows((RecyclerView) list.findViewById(R.id.recyclerView), unpaid - 1); // EVT_DOORDER reloads
        assertEquals("10001", post("api/orderList", "uid", "1003", "state", "0").getAsJsonArray("dataList")
                .get(0).getAsJsonObject().get("id").getAsString());

        // Type 2 opens the reason picker as a selection screen with its own title.
        NaviActivity pick = open(CancelOrderFra.class, args("type", "2"));
        assertEquals("选择原因", pick.titleTv.getText().toString());
        row(pick, 4, 1).performClick();
        pick.findViewById(R.id.tvConfirm).performClick();
        // The picker returns result code 1 with the picked reason's text under "reason".
        assertEquals(1, shadowOf(pick).getResultCode());
        assertEquals(text(row(pick, 4, 1), R.id.tvOrderReason), shadowOf(pick).getResultIntent().getStringExtra("reason"));
    }

    /**
     * Fills the fields named in ITEM, in that order, from the space-separated spec by reflection;
     * the spec needs at least ten tokens.
     */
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
        // A mutable list, because the confirm screen removes unselected rows from it.
        s.cartList = new ArrayList<>(Arrays.asList(items));
        return s;
    }

    /**
     * Wraps the shops in a ResultBean under "bean", alongside the tag and type 1 that the confirm
     * screen reads.
     */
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

    /** The shops ConfirmOrderFra works on in place. */
    static List<DataListBean> shops(NaviActivity act) {
        // The confirm screen edits the beans in its arguments, which is how remarks, freight and
        // totals can be read back here.
        return ((ResultBean) act.getSupportFragmentManager().findFragmentById(R.id.flContainer).getArguments().getSerializable("bean")).dataList;
    }

    /** Waits for n rows in the screen's list and answers row i. */
    static View row(Activity act, int n, int i) {
        RecyclerView rv = act.findViewById(R.id.recyclerView);
        awaitRows(rv, n);
        // Scrolling brings row i into the laid-out range so that its view holder exists.
        rv.scrollToPosition(i);
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return rv.findViewHolderForAdapterPosition(i) != null;
            }
        });
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Hands a coupon to the coupon row of shop i, as UserCouponFra would. */
    static void pickCoupon(NaviActivity act, int shops, int i, String couponId, String money) {
        row(act, shops, i).findViewById(R.id.tvOrderCoupon).performClick();
        DataListBean coupon = new DataListBean();
        coupon.couponId = couponId;
        coupon.money = money;
        // The started picker intent is answered with RESULT_OK and the coupon bean, without ever
        // opening the picker.
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("bean", coupon));
    }

    static List<EventCenter.HcbEvent> listen(EventCenter.EventType type) {
        List<EventCenter.HcbEvent> heard = new ArrayList<>();
        // No unregister follows, and the returned list grows with each event of that type.
        EventCenter.getInstance().registEvent(new EventCenter.EventListener() {
            @Override
            public void onEvent(EventCenter.HcbEvent event) {
                heard.add(event);
            }
        }, type);
        return heard;
    }
}
