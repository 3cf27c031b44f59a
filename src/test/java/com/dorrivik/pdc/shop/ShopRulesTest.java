package com.dorrivik.pdc.shop;

import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.model.LatLng;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.TestSupport;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.bean.MoqListBean;
import com.dorrivik.pdc.ui.activity.NaviActivity;
import com.dorrivik.pdc.ui.activity.ShopDetailAct;
import com.dorrivik.pdc.utils.DisplayUtil;
import com.dorrivik.pdc.utils.MapNavigationUtil;
import com.dorrivik.pdc.utils.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.dorrivik.pdc.shop.ShopTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.signIn("1003");
    }

    /** Ten categories a page, the rest on the last page; five or fewer make the banner 100dp high. */
    @Test
    public void categoryPaging() {
        ShopDetailAct act = openShop("2001");
        layout(act);
        ViewPager pager = pager(act, R.id.bannerClassify);
        assertEquals(2, pager.getAdapter().getCount());
        GridView page2 = pager.getChildAt(1).findViewById(R.id.gvClassify);
        assertEquals(2, page2.getAdapter().getCount());
        assertEquals("411", ((DataListBean) page2.getAdapter().getItem(0)).categoryId);
        page2.performItemClick(null, 1, 1);
        assertEquals("412", argsOf(next(act)).getString("shopCategoryId"));
        assertNotEquals(DisplayUtil.dip2px(act, 100.0F), act.findViewById(R.id.bannerClassify).getLayoutParams().height);

        ShopDetailAct small = openShop("2002");
        layout(small);
        ViewPager one = pager(small, R.id.bannerClassify);
        assertEquals(1, one.getAdapter().getCount());
        assertEquals(3, ((GridView) one.getChildAt(0).findViewById(R.id.gvClassify)).getAdapter().getCount());
        assertEquals(DisplayUtil.dip2px(small, 100.0F), small.findViewById(R.id.bannerClassify).getLayoutParams().height);
    }

    @Test
    public void scoreAndFreightTexts() {
        NaviActivity act = openGoods("3002");
        assertEquals("【活动】坚果礼盒", text(act, R.id.tvTitle));
        assertEquals("邮费¥8", text(act, R.id.tvFreight));
        assertEquals("好评率：100.0%", text(act, R.id.tvScore));
    }

    @Test
    public void moqSortedByCount() {
        NaviActivity act = openGoods("3004");
        GridView moq = act.findViewById(R.id.gvMoq);
        StringBuilder steps = new StringBuilder();
        for (int i = 0; i < moq.getAdapter().getCount(); i++) {
            MoqListBean m = (MoqListBean) moq.getAdapter().getItem(i);
            steps.append(m.count).append('=').append(m.price).append(' ');
        }
        assertEquals("10=9.50 50=8.00 100=7.00 ", steps.toString());
        assertEquals("加入进货单", text(act, R.id.tvAddShopCar));
    }

    /** GCJ-02 to BD-09: the published inverse formula brings the point back. */
    @Test
    public void coordinateConversion() {
        LatLng gcj = new LatLng(32.0415, 118.7781);
        LatLng bd = MapNavigationUtil.GCJ2BD(gcj);
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = bd.longitude - 0.0065, y = bd.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        assertEquals(gcj.longitude, z * Math.cos(theta), 1e-5);
        assertEquals(gcj.latitude, z * Math.sin(theta), 1e-5);
        assertEquals(0.0065, bd.longitude - gcj.longitude, 0.002);
        assertEquals(0.006, bd.latitude - gcj.latitude, 0.002);
    }

    @Test
    public void countdownParts() {
        assertEquals(Arrays.asList(1, 30, 0), TimeUtil.formatDuring1(5_400_000L));
        assertEquals(Arrays.asList(26, 3, 4), TimeUtil.formatDuring1(93_784_999L));
        assertEquals(Arrays.asList(0, 0, 0), TimeUtil.formatDuring1(999L));
        assertEquals(Arrays.asList(0, 0, 0), TimeUtil.formatDuring1(-5L));
    }
}
