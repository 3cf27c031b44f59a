package com.dorrivik.pdc.order;

import android.content.Intent;
import android.widget.EditText;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.TestSupport;
import com.dorrivik.pdc.biz.EventCenter;
import com.dorrivik.pdc.ui.activity.NaviActivity;
import com.dorrivik.pdc.ui.fragment.address.AddressListFra;
import com.dorrivik.pdc.ui.fragment.order.*;
import com.dorrivik.pdc.ui.fragment.user.UserCouponFra;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** ConfirmOrderFra's jobs on the seed: 1003 has addresses 8001 (default), 8002 and coupons 7001, 7002; 1004 none. */
public class ConfirmOrderFraTest extends OrderTests {
    // Seed cart rows with their products' freight rates: 9001 10 x 2 + 0, 9002 25 + 11, 9003 9.5 x 10 + 10.
    static final String C9001 = "9001 3001 5001 10.00 2 0.5 1 0 1 0", C9002 = "9002 3002 5003 25.00 1 1.5 1 8 1 3",
            C9003 = "9003 3004 5006 9.50 10 0.1 2 10 1 4";

    @Test
    public void summaryShowsOnlySelectedItemsAndPaySuccessCloses() throws Exception {
        NaviActivity act = confirm(null, shop("2002", item(C9003, false)),
                shop("2001", item(C9001, true), item("x 3001 5002 12.00 3 0.5 1 0 1 0", false), item(C9002, true)));
        assertEquals("小计：¥56.0", text(row(act, 1, 0), R.id.tvOrderShopTotal));
        assertEquals("共3件", text(act, R.id.tvTotalGoods));
        assertEquals("¥56.0", text(act, R.id.tvOrderPrice));
        EventCenter.getInstance().sendType(EventCenter.EventType.EVT_PaySuccess);
        assertTrue(act.isFinishing());
    }

    @Test
    public void addressIsTheDefaultOrThePickedOne() throws Exception {
        NaviActivity act = confirm("1", shop("2001", item(C9002, true)));
        TestSupport.await(() -> text(act, R.id.tvAddress).equals("上海市上海市浦东新区世纪大道100号"));
        act.findViewById(R.id.llAddress).performClick();
        IntentForResult req = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(AddressListFra.class.getName(), screenOf(req.intent));
        assertTrue(argsOf(req.intent).getBoolean("isSelect"));
        NaviActivity picker = open(req.intent);
        row(picker, 2, 1).performClick();
        shadowOf(act).receiveResult(req.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("浙江省杭州市西湖区文三路20号", text(act, R.id.tvAddress));
    }

    @Test
    public void pickedCouponComesBackAndChangesTheTotals() throws Exception {
        NaviActivity act = confirm("1", shop("2001", item(C9001, true), item(C9002, true)));
        row(act, 1, 0).findViewById(R.id.tvOrderCoupon).performClick();
        IntentForResult req = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(UserCouponFra.class.getName(), screenOf(req.intent));
        assertEquals("2001", argsOf(req.intent).getString("shopId"));
        assertEquals("45.0", argsOf(req.intent).getString("amount"));
        NaviActivity picker = open(req.intent); // 7001 (满20减5) fits 45, 7002 (满1000减100) does not
        row(picker, 1, 0).performClick();
        shadowOf(act).receiveResult(req.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("¥51.0", text(act, R.id.tvOrderPrice));
    }

    @Test
    public void submitNeedsAnAddressThenOrdersAndOpensPay() throws Exception {
        TestSupport.signIn("1004");
        NaviActivity noAddr = confirm("1", shop("2001", item(C9002, true)));
        awaitAnswer();
        assertEquals("选择您的收货地址", text(noAddr, R.id.tvAddress));
        noAddr.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请选择收货地址！", ShadowToast.getTextOfLatestToast());

        // Buy now with remarks and coupon 7001: addOrder, then the pay screen with 25 + 11 - 5.
        TestSupport.signIn("1003");
        NaviActivity act = confirm("1", shop("2001", item(C9002, true)));
        TestSupport.await(() -> !text(act, R.id.tvUserName).isEmpty());
        ((EditText) row(act, 1, 0).findViewById(R.id.etOrderRemarks)).setText("放门口");
        assertEquals("放门口", shops(act).get(0).remarks);
        pickCoupon(act, 1, 0, "7001", "5");
        act.findViewById(R.id.tvSubmit).performClick();
        TestSupport.await(act::isFinishing);
        Intent pay = shadowOf(act).getNextStartedActivity();
        assertEquals(PayOrderFra.class.getName(), screenOf(pay));
        assertEquals("31.00", argsOf(pay).getString("money"));

        // Cart: submitCart for both shops, EVT_CARTSUBMIT, the pay screen with 56 + 105.
        List<EventCenter.HcbEvent> heard = listen(EventCenter.EventType.EVT_CARTSUBMIT);
        NaviActivity cart = confirm(null,
                shop("2001", item(C9001, true), item(C9002, true)), shop("2002", item(C9003, true)));
        TestSupport.await(() -> !text(cart, R.id.tvUserName).isEmpty());
        cart.findViewById(R.id.tvSubmit).performClick();
        TestSupport.await(cart::isFinishing);
        assertEquals("161.00", argsOf(shadowOf(cart).getNextStartedActivity()).getString("money"));
        assertEquals(1, heard.size());
    }
}
