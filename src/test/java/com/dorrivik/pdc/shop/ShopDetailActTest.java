/*
 * Exercises the shop home screen, ShopDetailAct, under Robolectric against the local test server,
 * with user 1003 signed in unless a test switches user. Tests open a shop through
 * ShopTests.openShop, check the header texts, then click through categories, products, coupons,
 * follow, map navigation, chat, share, search and scrolling. Each check reads the intent started
 * next, the bottom-sheet fragment shown, a toast, or a private field read by name. Follow state is
 * confirmed by polling api/shopDetail until the server reflects each click.
 */
package com.dorrivik.pdc.shop;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.pdc.AppConsts;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.TestSupport;
import com.dorrivik.pdc.ui.activity.NaviActivity;
import com.dorrivik.pdc.ui.activity.ShopDetailAct;
import com.dorrivik.pdc.ui.fragment.dialog.ShareFra;
import com.dorrivik.pdc.ui.fragment.goods.GoodsDetailFra;
import com.dorrivik.pdc.ui.fragment.shop.ShopDetailFra;
import com.dorrivik.pdc.ui.fragment.shop.ShopDynamicFra;
import com.dorrivik.pdc.ui.fragment.shop.ShopGoodsSearchFra;
import com.dorrivik.pdc.ui.fragment.shopping.ClassifyGoodsFra;
import com.dorrivik.pdc.utils.DisplayUtil;
import com.dorrivik.pdc.utils.MapNavigationUtil;
import com.dorrivik.pdc.view.BottomMenuFra;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static com.dorrivik.pdc.Screens.argsOf;
import static com.dorrivik.pdc.Screens.awaitRows;
import static com.dorrivik.pdc.Screens.awaitToast;
import static com.dorrivik.pdc.Screens.field;
import static com.dorrivik.pdc.Screens.menu;
import static com.dorrivik.pdc.Screens.next;
import static com.dorrivik.pdc.Screens.open;
import static com.dorrivik.pdc.Screens.post;
import static com.dorrivik.pdc.Screens.screenOf;
import static com.dorrivik.pdc.Screens.text;
import static com.dorrivik.pdc.shop.ShopTests.click;
import static com.dorrivik.pdc.shop.ShopTests.layout;
import static com.dorrivik.pdc.shop.ShopTests.openShop;
import static com.dorrivik.pdc.shop.ShopTests.pager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailActTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.signIn("1003");
    }

    @Test
    public void shopPageAndCategories() {
        ShopDetailAct act = openShop("2001");
        assertEquals("老王优选店>", text(act, R.id.tvTitle));
        assertEquals("好评率：75.0%", text(act, R.id.tvScore));
        assertEquals("关注", text(act, R.id.tvCollect));
        layout(act);
        GridView grid = pager(act, R.id.bannerClassify).getChildAt(0).findViewById(R.id.gvClassify);
        // The first category page holds ten items; item 0 opens ClassifyGoodsFra for category 401
        // in shop 2001, and that screen's list must then load a row.
        assertEquals(10, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent intent = next(act);
        assertEquals(ClassifyGoodsFra.class.getName(), screenOf(intent));
        assertEquals("401", argsOf(intent).getString("shopCategoryId"));
        assertEquals("2001", argsOf(intent).getString("shopId"));
        RecyclerView rv = open(intent).findViewById(R.id.recyclerView);
        awaitRows(rv, 1);
    }

    @Test
    public void productsGridOpensProduct() {
        ShopDetailAct act = openShop("2001");
        RecyclerView rv = act.findViewById(R.id.recyclerViewGoods);
        // Shop 2001 lists four products; the second row opens the detail screen for product 3002.
        assertEquals(4, rv.getAdapter().getItemCount());
        layout(act);
        rv.getChildAt(1).performClick();
        Intent intent = next(act);
        assertEquals(GoodsDetailFra.class.getName(), screenOf(intent));
        assertEquals("3002", argsOf(intent).getString("Id"));
    }

    @Test
    public void couponsClaimAndArrows() {
        // This test runs as user 1004 instead of setUp's user.
        TestSupport.signIn("1004");
        ShopDetailAct act = openShop("2001");
        RecyclerView rv = act.findViewById(R.id.recyclerViewCoupon);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, act.findViewById(R.id.llCoupon).getVisibility());
        layout(act);
        rv.getChildAt(0).findViewById(R.id.tvLq).performClick();
        awaitToast("领取成功！");
        // Three right taps over three coupons stop at index 2, the last one, so the arrow never
        // moves past the end; one left tap then gives 1.
        for (int i = 0; i < 3; i++) click(act, R.id.ivRight);
        assertEquals(2, field(act, "couponPosition"));
        click(act, R.id.ivLeft);
        assertEquals(1, field(act, "couponPosition"));
        // For shop 2002 the coupon strip stays gone.
        assertEquals(View.GONE, openShop("2002").findViewById(R.id.llCoupon).getVisibility());
    }

    @Test
    public void followFlipsAndServerRemembers() {
        ShopDetailAct act = openShop("2001");
        // The label flips at once; the await then checks that the server stored the follow.
        click(act, R.id.tvCollect);
        assertEquals("已关注", text(act, R.id.tvCollect));
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return shopDetail().contains("\"collect\":\"1\"");
            }
        });
        click(act, R.id.tvCollect);
        assertEquals("关注", text(act, R.id.tvCollect));
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return shopDetail().contains("\"collect\":\"0\"");
            }
        });
    }

    /**
     * Asks the server for shop 2001's detail as user 1003 and returns the raw response text for
     * flag checks.
     */
    private static String shopDetail() {
        return post("api/shopDetail", "uid", "1003", "shopId", "2001").toString();
    }

    @Test
    public void navigation() {
        click(openShop("2002"), R.id.tvDh); // a latitude alone
        // Without a full coordinate pair, navigation shows this toast instead of the map menu.
        assertEquals("暂无具体地址", ShadowToast.getTextOfLatestToast());

        ShopDetailAct act = openShop("2001");
        // Item 0 is Gaode, which receives the coordinates unchanged as dlat and dlon; item 1 is
        // Baidu, which receives them converted to BD-09.
        Intent gaode = pickMap(act, 0);
        assertEquals(MapNavigationUtil.GAODE_PACKAGE, gaode.getPackage());
        assertTrue(gaode.getDataString().contains("dlat=32.0415&dlon=118.7781"));
        Intent baidu = pickMap(act, 1);
        assertEquals(MapNavigationUtil.BAIDU_PACKAGE, baidu.getPackage());
        // GCJ-02 32.0415,118.7781 is BD-09 32.047647,118.784562
        assertTrue(baidu.getDataString().matches(".*latlng:32\\.047647\\d*,118\\.784561\\d*\\|.*"));
    }

    /**
     * Opens the navigation menu, requires exactly two map choices, taps the chosen one and returns
     * the intent it started.
     */
    private static Intent pickMap(ShopDetailAct act, int item) {
        click(act, R.id.tvDh);
        LinearLayout items = menu(act, BottomMenuFra.class).getView().findViewById(R.id.llMenu);
        assertEquals(2, items.getChildCount());
        items.getChildAt(item).performClick();
        return next(act);
    }

    @Test
    public void otherButtons() {
        ShopDetailAct act = openShop("2001");
        // The chat intent carries the shop id as targetId and the shop title as title.
        click(act, R.id.ivMessage);
        Intent im = next(act);
        assertEquals("2001", im.getData().getQueryParameter("targetId"));
        assertEquals("老王优选店>", im.getData().getQueryParameter("title"));

        click(act, R.id.tvShare);
        menu(act, ShareFra.class);
        // Sharing stores the shop title in AppConsts.SHAREDES.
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
        // Searching the shop for the typed word yields one matching row.
        click(searchAct, R.id.tvSearch);
        RecyclerView found = searchAct.findViewById(R.id.recyclerView);
        awaitRows(found, 1);

        // Laying the window out 300 pixels high gives the scroll view a fixed viewport before it
        // is scrolled.
        layout(act.getWindow().getDecorView(), 300);
        act.findViewById(R.id.scrollView).scrollTo(0, 100);
        // The top bar fades in with scrolling: at offset 100 its background alpha is about 100
        // (within 1), while at offset 15 it is fully transparent.
        assertEquals(100, act.findViewById(R.id.llTop).getBackground().getAlpha(), 1);
        act.findViewById(R.id.scrollView).scrollTo(0, 15);
        assertEquals(0, act.findViewById(R.id.llTop).getBackground().getAlpha());

        click(act, R.id.ivBack);
        assertTrue(act.isFinishing());
    }

    /** Ten categories a page, the rest on the last page; five or fewer make the banner 100dp high. */
    @Test
    public void categoryPaging() {
        ShopDetailAct act = openShop("2001");
        layout(act);
        ViewPager pager = pager(act, R.id.bannerClassify);
        // Shop 2001 has twelve categories: ten on page one, two on page two, and with that many
        // the banner height is not the fixed 100dp.
        assertEquals(2, pager.getAdapter().getCount());
        GridView page2 = pager.getChildAt(1).findViewById(R.id.gvClassify);
        assertEquals(2, page2.getAdapter().getCount());
        assertNotEquals(DisplayUtil.dip2px(act, 100.0F), act.findViewById(R.id.bannerClassify).getLayoutParams().height);

        // Shop 2002 has three categories, so one page, and the banner is fixed at 100dp.
        ShopDetailAct small = openShop("2002");
        layout(small);
        ViewPager one = pager(small, R.id.bannerClassify);
        assertEquals(1, one.getAdapter().getCount());
        assertEquals(3, ((GridView) one.getChildAt(0).findViewById(R.id.gvClassify)).getAdapter().getCount());
        assertEquals(DisplayUtil.dip2px(small, 100.0F), small.findViewById(R.id.bannerClassify).getLayoutParams().height);
    }
}
