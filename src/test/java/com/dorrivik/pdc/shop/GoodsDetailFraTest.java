/*
 * Exercises the product detail screen under Robolectric against the local test server, with user
 * 1003 signed in before each test. Each test opens a product through ShopTests.openGoods or
 * Screens.open, reads the rendered texts, clicks views and inspects the intent, dialog or
 * bottom-sheet fragment that results. Server-side effects such as collecting a product are
 * confirmed by polling the API with TestSupport.await, not by the icon alone. The last test calls
 * TimeUtil.formatDuring1 directly to pin the hour, minute and second split behind the group
 * countdowns.
 */
package com.dorrivik.pdc.shop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.pdc.AppConsts;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.TestSupport;
import com.dorrivik.pdc.bean.CartListBean;
import com.dorrivik.pdc.bean.MoqListBean;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.biz.EventCenter;
import com.dorrivik.pdc.dialog.GroupHintDialog;
import com.dorrivik.pdc.dialog.GroupUserDialog;
import com.dorrivik.pdc.ui.activity.NaviActivity;
import com.dorrivik.pdc.ui.activity.ShopDetailAct;
import com.dorrivik.pdc.ui.fragment.dialog.GoodsParametersDialogFra;
import com.dorrivik.pdc.ui.fragment.dialog.GoodsSkuDialog;
import com.dorrivik.pdc.ui.fragment.dialog.ShareFra;
import com.dorrivik.pdc.ui.fragment.dialog.ShopCouponFra;
import com.dorrivik.pdc.ui.fragment.goods.GoodsDetailFra;
import com.dorrivik.pdc.ui.fragment.goods.GoodsEvaluateFra;
import com.dorrivik.pdc.ui.fragment.order.ConfirmOrderFra;
import com.dorrivik.pdc.utils.TimeUtil;
import com.lzy.ninegrid.preview.ImagePreviewActivity;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static com.dorrivik.pdc.Screens.args;
import static com.dorrivik.pdc.Screens.argsOf;
import static com.dorrivik.pdc.Screens.awaitRows;
import static com.dorrivik.pdc.Screens.awaitToast;
import static com.dorrivik.pdc.Screens.idle;
import static com.dorrivik.pdc.Screens.menu;
import static com.dorrivik.pdc.Screens.next;
import static com.dorrivik.pdc.Screens.open;
import static com.dorrivik.pdc.Screens.post;
import static com.dorrivik.pdc.Screens.screenOf;
import static com.dorrivik.pdc.Screens.startMain;
import static com.dorrivik.pdc.Screens.text;
import static com.dorrivik.pdc.shop.ShopTests.click;
import static com.dorrivik.pdc.shop.ShopTests.layout;
import static com.dorrivik.pdc.shop.ShopTests.openGoods;
import static com.dorrivik.pdc.shop.ShopTests.pager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailFraTest {

    /**
     * Runs before every test, so each one finds the server up and user 1003 signed in.
     */
    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.signIn("1003");
    }

    /**
     * Reads the resource id that the collect ImageView's drawable was created from, so tests can
     * tell which collect icon is showing.
     */
    private static int collectIcon(NaviActivity act) {
        return shadowOf(((ImageView) act.findViewById(R.id.ivCollect)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detail() {
        NaviActivity act = openGoods("3001");
        assertEquals("原价：¥15.00", text(act, R.id.tvOldPrice));
        // The old price must be drawn struck through; the bit test passes whenever
        // STRIKE_THRU_TEXT_FLAG is set, whatever other paint flags are on.
        assertTrue((((TextView) act.findViewById(R.id.tvOldPrice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("商品评价(3)", text(act, R.id.tvComments));
        assertEquals("包邮", text(act, R.id.tvFreight));
        assertEquals(View.VISIBLE, act.findViewById(R.id.llLq).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.gvMoq).getVisibility());
        ViewGroup detail = act.findViewById(R.id.detailLayout);
        // The web view is taken as the last child of detailLayout, so this depends on it being
        // added after the other detail views.
        WebView web = (WebView) detail.getChildAt(detail.getChildCount() - 1);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/product/3001.html"));

        layout(act);
        // layout(act) above gives the banner pager its page children, so page 0 exists to be
        // clicked.
        pager(act, R.id.banner).getChildAt(0).performClick();
        Intent preview = next(act);
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Tapping page 0 opens the image preview at index 0 with a list of two images, the whole
        // banner set rather than only the tapped one.
        assertEquals(0, preview.getIntExtra("CURRENT_ITEM", -1));
        assertEquals(2, ((List<?>) preview.getSerializableExtra("IMAGE_INFO")).size());

        // The fragment is registered on the web view as the JavaScript interface named App, which
        // is how the page calls back into it.
        GoodsDetailFra fra = (GoodsDetailFra) shadowOf(web).getJavascriptInterface("App");
        act.getSupportFragmentManager().beginTransaction().remove(fra).commitNow(); // the user left
        fra.resize(300); // the page's late answer is dropped
    }

    @Test
    public void actionsWaitForTheDetail() {
        NaviActivity act = open(GoodsDetailFra.class, args("Id", "3999")); // no such product
        awaitToast("商品不存在");
        // Each of these controls needs the loaded detail; with the lookup failed, clicking them
        // must start no activity and show no Menu fragment.
        for (int id : new int[]{R.id.tvShop, R.id.llLq, R.id.tvLxkf, R.id.tvCs, R.id.tvBuyCommon}) {
            click(act, id);
        }
        // Runs any posted click work before checking that nothing was started.
        idle();
        assertNull(shadowOf(act).getNextStartedActivity());
        assertNull(act.getSupportFragmentManager().findFragmentByTag("Menu"));
    }

    @Test
    public void comments() {
        NaviActivity act = openGoods("3001");
        LinearLayout list = act.findViewById(R.id.llEvaluate);
        // Comments load asynchronously; wait until the two preview rows are added.
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return list.getChildCount() == 2;
            }
        });
        View first = list.getChildAt(0);
        assertEquals("质量很好，穿着舒服", text(first, R.id.tvContent));
        assertFalse(text(first, R.id.tvCreateDate).isEmpty());
        assertEquals(5, ((MaterialRatingBar) first.findViewById(R.id.star)).getRating(), 0.01);
        // The first comment carries two pictures, served by its gvPic grid adapter.
        assertEquals(2, ((GridView) first.findViewById(R.id.gvPic)).getAdapter().getCount());
        assertEquals("物流很快", text(list.getChildAt(1), R.id.tvContent));
        click(act, R.id.tvMoreEval);
        Intent intent = next(act);
        assertEquals(GoodsEvaluateFra.class.getName(), screenOf(intent));
        LinearLayout all = open(intent).findViewById(R.id.llEvaluate);
        // The full evaluation screen lists all three comments counted in the header, while the
        // detail page previews only two.
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return all.getChildCount() == 3;
            }
        });
    }

    @Test
    public void groups() {
        NaviActivity act = openGoods("3003");
        LinearLayout groups = act.findViewById(R.id.llGroupUser);
        assertEquals(2, groups.getChildCount());
        assertEquals("2人在拼单，可直接参与", text(act, R.id.tvTotalGroupUser));
        assertEquals("1人", text(groups.getChildAt(0), R.id.tvQty));
        View timer = groups.getChildAt(1).findViewById(R.id.countDownTimerView);
        // The second group's timer reads 00:29:xx, so it ends within 30 minutes; advancing the
        // main looper 31 minutes lets it expire and its row is removed, leaving one.
        assertTrue(((TextView) ((ViewGroup) timer).getChildAt(0)).getText().toString().startsWith("00:29:"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertEquals(1, groups.getChildCount());

        // Joining the remaining group goes through the hint dialog and hands that group's id,
        // 6001, to the SKU sheet.
        groups.getChildAt(0).findViewById(R.id.tvGoGroup).performClick();
        assertEquals("6001", confirmGroupHint(act));
        // The more-users dialog lists the groups too; its second row joins group 6002 by the same
        // hint path.
        click(act, R.id.tvMoreUser);
        Dialog users = ShadowDialog.getLatestDialog();
        assertTrue(users instanceof GroupUserDialog);
        ((LinearLayout) users.findViewById(R.id.llUsers)).getChildAt(1).findViewById(R.id.tvGoGroup).performClick();
        assertEquals("6002", confirmGroupHint(act));
    }

    /** Confirms the GroupHintDialog; answers the opened GoodsSkuDialog's groupId. */
    private static String confirmGroupHint(NaviActivity act) {
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof GroupHintDialog);
        hint.findViewById(R.id.tvSure).performClick();
        GoodsSkuDialog sku = menu(act, GoodsSkuDialog.class);
        sku.dismiss();
        return sku.getArguments().getString("groupId");
    }

    @Test
    public void relatedProducts() {
        NaviActivity act = openGoods("3001");
        RecyclerView rv = act.findViewById(R.id.rvGoods);
        // The only related product is 3001 itself, so tapping it opens a new screen for the same
        // id and finishes the current one.
        assertEquals(1, rv.getAdapter().getItemCount());
        layout(act);
        rv.getChildAt(0).performClick();
        Intent intent = next(act);
        assertEquals(GoodsDetailFra.class.getName(), screenOf(intent));
        assertEquals("3001", argsOf(intent).getString("Id"));
        assertTrue(act.isFinishing());
    }

    @Test
    public void actions() {
        startMain("1003"); // the mine page keeps the invite code that shares carry
        NaviActivity act = openGoods("3001");
        // The icon flips at once on click; the await then confirms the server's productDetail
        // reports collect as 1 for this user.
        click(act, R.id.llCollect);
        assertEquals(R.drawable.ic_collected_goods, collectIcon(act));
        TestSupport.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return post("api/productDetail", "uid", "1003", "productId", "3001").toString().contains("\"collect\":\"1\"");
            }
        });
        // A second click flips the icon back to the uncollected one.
        click(act, R.id.llCollect);
        assertEquals(R.drawable.ic_collect_goods, collectIcon(act));

        click(act, R.id.ivShare);
        // Sharing stores the link in AppConsts.SHAREURL: the goods share URL, the product id, then
        // &code= with the invite code CL1003.
        assertEquals(AppConsts.ShareGoodsUrl + "3001&code=CL1003", AppConsts.SHAREURL);
        menu(act, ShareFra.class).dismiss();

        // The shop button and the contact button both target shop 2001: one starts ShopDetailAct
        // with Id 2001, the other an intent whose data carries targetId 2001.
        click(act, R.id.tvGoShop);
        Intent shop = next(act);
        assertEquals(ShopDetailAct.class.getName(), shop.getComponent().getClassName());
        assertEquals("2001", shop.getStringExtra("Id"));
        click(act, R.id.tvLxkf);
        assertEquals("2001", next(act).getData().getQueryParameter("targetId"));

        click(act, R.id.tvCs);
        // The parameters sheet shows one row per product parameter, two for 3001.
        GoodsParametersDialogFra params = menu(act, GoodsParametersDialogFra.class);
        assertEquals(2, ((LinearLayout) params.getView().findViewById(R.id.llParameters)).getChildCount());
        params.dismiss();

        click(act, R.id.llLq);
        ShopCouponFra coupons = menu(act, ShopCouponFra.class);
        RecyclerView rv = coupons.getView().findViewById(R.id.recyclerView);
        // Coupons load asynchronously; laying the sheet out 1920 pixels high makes all three rows
        // real children so row 2 can be clicked.
        awaitRows(rv, 3);
        layout(coupons.getView(), 1920);
        rv.getChildAt(2).findViewById(R.id.tvLq).performClick(); // 7003, not claimed yet
        awaitToast("领取成功！");
        coupons.dismiss();

        // Picking the second SKU chip and tapping add once gives quantity 2; confirming opens
        // ConfirmOrderFra with tag 1 and a ResultBean whose first cart item is SKU 5002 at 12.00,
        // selected.
        click(act, R.id.tvGg);
        View sku = menu(act, GoodsSkuDialog.class).getView();
        ((LinearLayout) sku.findViewById(R.id.llSku)).getChildAt(1).performClick();
        sku.findViewById(R.id.tvAdd).performClick();
        sku.findViewById(R.id.tvSure).performClick();
        Intent order = next(act);
        assertEquals(ConfirmOrderFra.class.getName(), screenOf(order));
        assertEquals("1", argsOf(order).getString("tag"));
        CartListBean item = ((ResultBean) argsOf(order).getSerializable("bean")).dataList.get(0).cartList.get(0);
        assertEquals("5002/12.00/2/true", item.skuId + "/" + item.price + "/" + item.qty + "/" + item.isSelect);

        // Back finishes the screen; a fresh screen for 3002, which has no parameters, then checks
        // the toast and that a pay-success event finishes the detail screen.
        click(act, R.id.ivBack);
        assertTrue(act.isFinishing());
        NaviActivity other = openGoods("3002");
        click(other, R.id.tvCs);
        assertEquals("暂无产品参数", ShadowToast.getTextOfLatestToast());
        EventCenter.getInstance().sendType(EventCenter.EventType.EVT_PaySuccess);
        idle();
        assertTrue(other.isFinishing());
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

    @Test
    public void countdownParts() {
        // 5,400,000 ms is 5400 s, split as 1 h 30 min 0 s; 93,784,999 ms truncates to 93784 s,
        // which is 26 h (93600 s) plus 184 s, i.e. 3 min 4 s; a negative span gives zeros.
        assertEquals(Arrays.asList(1, 30, 0), TimeUtil.formatDuring1(5_400_000L));
        assertEquals(Arrays.asList(26, 3, 4), TimeUtil.formatDuring1(93_784_999L));
        assertEquals(Arrays.asList(0, 0, 0), TimeUtil.formatDuring1(-5L));
    }
}
