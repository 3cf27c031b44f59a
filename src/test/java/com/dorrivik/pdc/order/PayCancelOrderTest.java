package com.dorrivik.pdc.order;

import com.dorrivik.pdc.AppConsts;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.TestSupport;
import com.dorrivik.pdc.biz.EventCenter;
import com.dorrivik.pdc.ui.activity.NaviActivity;
import com.dorrivik.pdc.ui.fragment.order.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** PayOrderFra and CancelOrderFra on the seed's unpaid orders 10001 (1003, 12.00) and 10004 (1004, 56.00, balance 1). */
public class PayCancelOrderTest extends OrderTests {

    @Test
    public void paysFromTheBalanceOrSaysItIsShort() {
        AppConsts.blance = "1000.00";
        List<EventCenter.HcbEvent> heard = listen(EventCenter.EventType.EVT_PaySuccess);
        NaviActivity act = open(PayOrderFra.class, args("money", "12.00", "orderNum", "10001", "maxBonus", "0", "type", "1"));
        assertEquals("¥12.00", text(act, R.id.tvPayMoney));
        assertEquals("账户余额：¥1000.00", text(act, R.id.tvPayBalance));
        act.findViewById(R.id.tvPay).performClick();
        TestSupport.await(act::isFinishing);
        assertEquals(1, heard.size());
        assertEquals("988.00", AppConsts.blance);

        TestSupport.signIn("1004");
        NaviActivity poor = open(PayOrderFra.class, args("money", "56.00", "orderNum", "10004", "type", "1"));
        poor.findViewById(R.id.tvPay).performClick();
        TestSupport.await(() -> text(poor, R.id.tvPayHint).contains("余额不足"));
        assertFalse(poor.isFinishing());
    }

    @Test
    public void cancelsTheOrderOrReturnsTheReason() {
        List<EventCenter.HcbEvent> heard = listen(EventCenter.EventType.EVT_DOORDER);
        NaviActivity act = open(CancelOrderFra.class, args("type", "1", "orderId", "10001"));
        assertEquals("取消订单", act.titleTv.getText().toString());
        row(act, 4, 2);
        act.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
        row(act, 4, 2).performClick();
        act.findViewById(R.id.tvConfirm).performClick();
        TestSupport.await(act::isFinishing);
        assertEquals(1, heard.size());

        NaviActivity pick = open(CancelOrderFra.class, args("type", "2"));
        assertEquals("选择原因", pick.titleTv.getText().toString());
        row(pick, 4, 1).performClick();
        pick.findViewById(R.id.tvConfirm).performClick();
        assertEquals(1, shadowOf(pick).getResultCode());
        assertEquals(text(row(pick, 4, 1), R.id.tvOrderReason), shadowOf(pick).getResultIntent().getStringExtra("reason"));
    }
}
