package com.dorrivik.pdc.shop;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.model.LatLng;
import com.dorrivik.pdc.*;
import com.dorrivik.pdc.ui.activity.*;
import com.dorrivik.pdc.ui.fragment.dialog.ShareFra;
import com.dorrivik.pdc.ui.fragment.goods.GoodsDetailFra;
import com.dorrivik.pdc.ui.fragment.shop.*;
import com.dorrivik.pdc.ui.fragment.shopping.ClassifyGoodsFra;
import com.dorrivik.pdc.utils.*;
import com.dorrivik.pdc.view.BottomMenuFra;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.dorrivik.pdc.Screens.*;
import static com.dorrivik.pdc.shop.ShopTests.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailActTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.signIn("1003");
    }

    @Test
    public void job1_shopPageAndCategories() {
        ShopDetailAct act = openShop("2001");
        assertEquals("老王优选店>", text(act, R.id.tvTitle));
        assertEquals("好评率：75.0%", text(act, R.id.tvScore));
        assertEquals("关注", text(act, R.id.tvCollect));
        layout(act);
        GridView grid = pager(act, R.id.bannerClassify).getChildAt(0).findViewById(R.id.gvClassify);
        assertEquals(10, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent intent = next(act);
        assertEquals(ClassifyGoodsFra.class.getName(), screenOf(intent));
        assertEquals("401", argsOf(intent).getString("shopCategoryId"));
        assertEquals("2001", argsOf(intent).getString("shopId"));
        RecyclerView rv = open(intent).findViewById(R.id.recyclerView);
        TestSupport.await(() -> rv.getAdapter().getItemCount() == 1);
    }

    @Test
    public void job2_productsGridOpensProduct() {
        ShopDetailAct act = openShop("2001");
        RecyclerView rv = act.findViewById(R.id.recyclerViewGoods);
        assertEquals(4, rv.getAdapter().getItemCount());
        layout(act);
        rv.getChildAt(1).performClick();
        Intent intent = next(act);
        assertEquals(GoodsDetailFra.class.getName(), screenOf(intent));
        assertEquals("3002", argsOf(intent).getString("Id"));
    }

    @Test
    public void job3_couponsClaimAndArrows() {
        TestSupport.signIn("1004");
        ShopDetailAct act = openShop("2001");
        RecyclerView rv = act.findViewById(R.id.recyclerViewCoupon);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, act.findViewById(R.id.llCoupon).getVisibility());
        layout(act);
        rv.getChildAt(0).findViewById(R.id.tvLq).performClick();
        TestSupport.await(() -> "领取成功！".equals(ShadowToast.getTextOfLatestToast()));
        for (int i = 0; i < 3; i++) click(act, R.id.ivRight);
        assertEquals(2, field(act, "couponPosition"));
        click(act, R.id.ivLeft);
        assertEquals(1, field(act, "couponPosition"));
        assertEquals(View.GONE, openShop("2002").findViewById(R.id.llCoupon).getVisibility());
    }

    @Test
    public void job4_followFlipsAndServerRemembers() {
        ShopDetailAct act = openShop("2001");
        click(act, R.id.tvCollect);
        assertEquals("已关注", text(act, R.id.tvCollect));
        TestSupport.await(() -> shopDetail().contains("\"collect\":\"1\""));
        click(act, R.id.tvCollect);
        assertEquals("关注", text(act, R.id.tvCollect));
        TestSupport.await(() -> shopDetail().contains("\"collect\":\"0\""));
    }

    private static String shopDetail() {
        return post("api/shopDetail", "uid", "1003", "shopId", "2001").toString();
    }

    @Test
    public void job5_navigation() {
        click(openShop("2002"), R.id.tvDh);
        assertEquals("暂无具体地址", ShadowToast.getTextOfLatestToast());

        ShopDetailAct act = openShop("2001");
        Intent gaode = pickMap(act, 0);
        assertEquals(MapNavigationUtil.GAODE_PACKAGE, gaode.getPackage());
        assertTrue(gaode.getDataString().contains("dlat=32.0415&dlon=118.7781"));
        Intent baidu = pickMap(act, 1);
        assertEquals(MapNavigationUtil.BAIDU_PACKAGE, baidu.getPackage());
        LatLng bd = MapNavigationUtil.GCJ2BD(new LatLng(32.0415, 118.7781));
        assertTrue(baidu.getDataString().contains("latlng:" + bd.latitude + "," + bd.longitude));
    }

    private static Intent pickMap(ShopDetailAct act, int item) {
        click(act, R.id.tvDh);
        Fragment menu = dialog(act);
        assertTrue(menu instanceof BottomMenuFra);
        LinearLayout items = menu.getView().findViewById(R.id.llMenu);
        assertEquals(2, items.getChildCount());
        items.getChildAt(item).performClick();
        return next(act);
    }

    @Test
    public void job6_otherButtons() {
        ShopDetailAct act = openShop("2001");
        click(act, R.id.ivMessage);
        Intent im = next(act);
        assertEquals("2001", im.getData().getQueryParameter("targetId"));
        assertEquals("老王优选店>", im.getData().getQueryParameter("title"));

        click(act, R.id.tvShare);
        assertTrue(dialog(act) instanceof ShareFra);
        assertEquals("老王优选店>", AppConsts.SHAREDES);

        click(act, R.id.tvMoreDynamic);
        assertEquals(ShopDynamicFra.class.getName(), screenOf(next(act)));

        click(act, R.id.tvTitle);
        Intent detail = next(act);
        assertEquals(ShopDetailFra.class.getName(), screenOf(detail));
        assertEquals("精选好物，当日发货。", text(open(detail), R.id.tvIntroduction));

        ((GridView) act.findViewById(R.id.gvPic)).performItemClick(null, 0, 0);
        assertEquals("image/*", next(act).getType());

        click(act, R.id.tvSearch);
        Intent search = next(act);
        assertEquals(ShopGoodsSearchFra.class.getName(), screenOf(search));
        NaviActivity searchAct = open(search);
        ((EditText) searchAct.findViewById(R.id.etSearch)).setText("坚果");
        click(searchAct, R.id.tvSearch);
        RecyclerView found = searchAct.findViewById(R.id.recyclerView);
        TestSupport.await(() -> found.getAdapter().getItemCount() == 1);

        layout(act.getWindow().getDecorView(), 300);
        act.findViewById(R.id.scrollView).scrollTo(0, 100);
        assertEquals(100, act.findViewById(R.id.llTop).getBackground().getAlpha(), 1);
        act.findViewById(R.id.scrollView).scrollTo(0, 15);
        assertEquals(0, act.findViewById(R.id.llTop).getBackground().getAlpha());

        click(act, R.id.ivBack);
        assertTrue(act.isFinishing());
    }

    /** Ten categories a page, the rest on the last page; five or fewer make the banner 100dp high. */
    @Test
    public void rule_categoryPaging() {
        ShopDetailAct act = openShop("2001");
        layout(act);
        ViewPager pager = pager(act, R.id.bannerClassify);
        assertEquals(2, pager.getAdapter().getCount());
        GridView page2 = pager.getChildAt(1).findViewById(R.id.gvClassify);
        assertEquals(2, page2.getAdapter().getCount());
        assertNotEquals(DisplayUtil.dip2px(act, 100.0F), act.findViewById(R.id.bannerClassify).getLayoutParams().height);

        ShopDetailAct small = openShop("2002");
        layout(small);
        ViewPager one = pager(small, R.id.bannerClassify);
        assertEquals(1, one.getAdapter().getCount());
        assertEquals(3, ((GridView) one.getChildAt(0).findViewById(R.id.gvClassify)).getAdapter().getCount());
        assertEquals(DisplayUtil.dip2px(small, 100.0F), small.findViewById(R.id.bannerClassify).getLayoutParams().height);
    }

    /** GCJ-02 to BD-09: the published inverse formula brings the point back. */
    @Test
    public void rule_coordinateConversion() {
        LatLng gcj = new LatLng(32.0415, 118.7781);
        LatLng bd = MapNavigationUtil.GCJ2BD(gcj);
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = bd.longitude - 0.0065, y = bd.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        assertEquals(gcj.longitude, z * Math.cos(theta), 1e-5);
        assertEquals(gcj.latitude, z * Math.sin(theta), 1e-5);
    }
}
