package com.dorrivik.pdc.order;

import android.view.ViewGroup;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.ui.activity.NaviActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** ConfirmOrderFra's rules; items are "cartId productId skuId price qty weight firstKg firstPrice addKg addPrice". */
public class ConfirmOrderRulesTest extends OrderTests {

    @Test
    public void freightFollowsFirstKgAndStartedSteps() throws Exception {
        List<DataListBean> shops = shops(confirm("1",
                shop("1", item("a p1 s1 1 2 0.5 1 5 0.5 2", true)),   // 1.0 kg, within the first kg: 5
                shop("2", item("b p2 s2 1 1 2.0 1 5 0.5 2", true)),   // 1.0 over, 2 whole steps: 5 + 4
                shop("3", item("c p3 s3 1 1 2.2 1 5 0.5 2", true)),   // 1.2 over, 3 started steps: 5 + 6
                shop("4", item("d p4 s4 1 1 0.4 1 6 1 4", true),      // p4 1.2 kg: 6 + 4, p5 0.3 kg: 3
                        item("e p5 s5 1 1 0.3 1 3 1 1", true), item("f p4 s6 1 2 0.4 1 6 1 4", true))));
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
        assertEquals("d", shops(act).get(0).cartList.get(1).cartId);
        assertEquals(2, ((ViewGroup) row(act, 2, 0).findViewById(R.id.llOrderGoods)).getChildCount());
        assertEquals("¥42.0", text(act, R.id.tvOrderPrice));
        pickCoupon(act, 2, 1, "7001", "4");
        assertEquals("17.0", shops(act).get(0).shopTotalPrice);
        assertEquals("21.0", shops(act).get(1).shopTotalPrice);
        assertEquals("¥38.0", text(act, R.id.tvOrderPrice));
        assertEquals("共5件", text(act, R.id.tvTotalGoods));
    }
}
