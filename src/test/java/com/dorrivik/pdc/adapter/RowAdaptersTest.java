/*
 * Binds each shopping row adapter to a real RecyclerView laid out 1080px wide and reads back what
 * the bound rows hold: texts, view sizes, the model Glide was asked to load, and what a tap
 * starts. bind() lays the list out so that row() can fetch a view holder by position. text(),
 * size() and loaded() then read from row 0 or from a given row. Every test builds its rows with
 * bean(), so the expected strings come from that helper's fixed values.
 */
package com.dorrivik.pdc.adapter;

import static com.dorrivik.pdc.Screens.field;
import static com.dorrivik.pdc.Screens.opened;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.ui.fragment.goods.GoodsDetailFra;
import com.dorrivik.pdc.ui.fragment.shopping.adapter.CgVideoAdapter;
import com.dorrivik.pdc.ui.fragment.shopping.adapter.ClassifyAdapter;
import com.dorrivik.pdc.ui.fragment.shopping.adapter.DiscountGoodsAdapter;
import com.dorrivik.pdc.ui.fragment.shopping.adapter.GoodsAdapter;
import com.dorrivik.pdc.ui.fragment.shopping.adapter.HotDiscountGoodsAdapter;
import com.dorrivik.pdc.ui.fragment.shopping.adapter.HotGoodsAdapter;
import com.dorrivik.pdc.ui.fragment.shopping.adapter.HotShopAdapter;
import com.dorrivik.pdc.ui.fragment.shopping.adapter.ImageAdapter;
import com.dorrivik.pdc.ui.fragment.shopping.adapter.MsGoodsAdapter;
import com.dorrivik.pdc.ui.fragment.shopping.adapter.ShopAdapter;
import com.dorrivik.pdc.ui.fragment.shopping.adapter.ShopDynamicAdapter;
import com.dorrivik.pdc.ui.fragment.shopping.adapter.ShopSearchAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each row adapter bound with its item layout; screen 1080px at density 3 (40dp = 120px). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RowAdaptersTest {
    /**
     * A plain activity that hosts each RecyclerView and serves as the context for the previews and
     * screens the rows start.
     */
    private Activity act;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void goodsRowsLoadLogoOverImageAndTheirTexts() {
        // Row 0 has a logo and row 1 has an empty logo, so each adapter must show the logo when
        // there is one and fall back to the image.
        List<DataListBean> data = Arrays.asList(bean("i1", "l1"), bean("i2", ""));
        RecyclerView.Adapter<?>[] adapters = {new GoodsAdapter(R.layout.item_goods, data),
                new HotGoodsAdapter(R.layout.item_hot_goods, data),
                new DiscountGoodsAdapter(R.layout.item_discount_goods, data),
                new HotDiscountGoodsAdapter(R.layout.item_hot_discount_goods, data)};
        int[] imageIds = {R.id.ivLogo, R.id.ivLogo, R.id.ivImage, R.id.ivImage};
        for (int i = 0; i < adapters.length; i++) {
            RecyclerView rv = bind(adapters[i]);
            assertEquals("l1", loaded(row(rv, 0).findViewById(imageIds[i])));
            assertEquals("i2", loaded(row(rv, 1).findViewById(imageIds[i])));
            // The price 9.90 gains the yuan sign and the sales count 30 gains its prefix; all
            // three texts are read from row 0.
            assertEquals("¥9.90 已售30 商品", text(rv, R.id.tvPrice) + " " + text(rv, R.id.tvSales) + " " + text(rv, R.id.tvTitle));
        }
        // Only the discount adapter at index 2 is checked for the old price, where 15.00 becomes
        // ¥15.00.
        assertEquals("¥15.00", text(bind(adapters[2]), R.id.tvOldPrice));
    }

    @Test
    public void tilesAreSquareThirdsAndTheBannerKeepsItsRatio() {
        List<DataListBean> data = Arrays.asList(bean("i1", "l1"));
        // 320 = (1080 − 120) / 3: each tile is a third of the width left after the 40dp noted on
        // the class.
        assertEquals("320x320", size(bind(new HotGoodsAdapter(R.layout.item_hot_goods, data)), R.id.ivLogo));
        assertEquals("320x320", size(bind(new HotDiscountGoodsAdapter(R.layout.item_hot_discount_goods, data)), R.id.ivImage));
        RecyclerView shop = bind(new HotShopAdapter(R.layout.item_hot_shop, data));
        assertEquals("320x320", size(shop, R.id.ivLogo));
        assertEquals("l1", loaded(row(shop, 0).findViewById(R.id.ivLogo)));
        RecyclerView banner = bind(new ImageAdapter(R.layout.item_image, data));
        // 1008 = 1080 − 72, the width less 24dp, and the height 433 is derived from that width
        // rather than from the image.
        assertEquals("1008x433", size(banner, R.id.ivImage));
        assertEquals("i1", loaded(row(banner, 0).findViewById(R.id.ivImage)));
    }

    @Test
    public void flashSaleRowsLabelTheStateAndShowThePercentSold() {
        DataListBean soldOut = bean("i", "");
        // A stock of 0 makes this second row sold out.
        soldOut.stock = "0";
        List<DataListBean> data = Arrays.asList(bean("i", ""), soldOut);
        String[] labels = {"即将开始", "正在抢购", "已结束"};
        // The state is passed as the string "1", "2" or "3", and each value picks its own button
        // label.
        for (int state = 1; state <= 3; state++) {
            RecyclerView rv = bind(new MsGoodsAdapter(R.layout.item_ms_goods, data, "" + state));
            assertEquals(labels[state - 1], text(rv, R.id.tvBtn));
        }
        RecyclerView rv = bind(new MsGoodsAdapter(R.layout.item_ms_goods, data, "2"));
        // Sales of 30 and stock of 70 give 30 / (30 + 70) = 30% sold, and 70 is shown as left.
        assertEquals(30, ((ProgressBar) row(rv, 0).findViewById(R.id.progressbar)).getProgress());
        assertEquals("30% 剩余70", text(rv, R.id.tvProgress) + " " + text(rv, R.id.tvStock));
        // With stock 0 the same sales give 30 / 30 = 100%.
        assertEquals(100, ((ProgressBar) row(rv, 1).findViewById(R.id.progressbar)).getProgress());
    }

    @Test
    public void shopAndPlainRowsBindTheirTexts() {
        List<DataListBean> data = new ArrayList<>();
        // The distances 1500 and 1000 metres probe where the unit switches.
        for (String d : new String[]{"1500", "1000"}) {
            DataListBean b = bean("i", "l");
            b.distance = d;
            data.add(b);
        }
        RecyclerView rv = bind(new ShopAdapter(R.layout.item_shop, data));
        // 1500 m is shown as 1.5km.
        assertEquals("1.5km", text(rv, R.id.tvDistance));
        // 1000 m stays in metres, so kilometres start only above 1000.
        assertEquals("1000m", ((TextView) row(rv, 1).findViewById(R.id.tvDistance)).getText().toString());
        assertEquals("主营：服装 地址：长安街1号", text(rv, R.id.tvCategoryName) + " " + text(rv, R.id.tvAddress));
        assertEquals("视频", text(bind(new CgVideoAdapter(R.layout.item_cg_video, data)), R.id.tvContent));
        RecyclerView classify = bind(new ClassifyAdapter(R.layout.item_classify, data));
        assertEquals("服装", text(classify, R.id.tvCategoryName));
        // The classify icon loads the bean's categoryIcon, here "c".
        assertEquals("c", loaded(row(classify, 0).findViewById(R.id.ivCategoryIcon)));
    }

    @Test
    public void dynamicRowsShowTheirImagesAndPreviewTheTappedOne() {
        DataListBean b = bean("", "");
        b.createDate = "2024-05-01";
        b.images = Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png");
        RecyclerView rv = bind(new ShopDynamicAdapter(R.layout.item_shop_dynamic, Arrays.asList(b), act));
        assertEquals("2024-05-01 视频", text(rv, R.id.tvCreateDate) + " " + text(rv, R.id.tvContent));
        GridView grid = row(rv, 0).findViewById(R.id.gvPic);
        assertEquals(2, grid.getAdapter().getCount());
        // Tapping grid cell 1 must start an ACTION_VIEW intent for the second image URL, read back
        // as the next started activity.
        grid.performItemClick(null, 1, 1);
        Intent preview = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1/b.png", preview.getAction() + " " + preview.getDataString());
    }

    @Test
    public void shopSearchRowsShowThreeProductsAndOpenTheTappedOne() {
        DataListBean shop = bean("", "l");
        shop.score = "4.8";
        shop.productList = new ArrayList<>();
        // Five products with ids 3001 to 3005; the search row must cap what it shows at three.
        for (int i = 1; i <= 5; i++) {
            shop.productList.add(bean("i" + i, ""));
            shop.productList.get(i - 1).productId = "300" + i;
        }
        RecyclerView rv = bind(new ShopSearchAdapter(R.layout.item_shop_search, Arrays.asList(shop)));
        assertEquals("评分：4.8", text(rv, R.id.tvScore));
        RecyclerView grid = row(rv, 0).findViewById(R.id.recyclerView);
        assertEquals(3, grid.getChildCount());
        // Tapping the second cell opens the goods detail screen with that product's id, 3002.
        grid.getChildAt(1).performClick();
        assertEquals("3002", opened(act, GoodsDetailFra.class).getString("Id"));
    }

    /**
     * Builds a row bean with the given image and logo. Every other field is fixed, and the
     * assertions above depend on these values.
     */
    private static DataListBean bean(String image, String logo) {
        DataListBean b = new DataListBean();
        b.image = image;
        b.logo = logo;
        b.title = "商品";
        b.price = "9.90";
        b.oldPrice = "15.00";
        b.sales = "30";
        b.stock = "70";
        b.content = "视频";
        b.categoryName = "服装";
        b.categoryIcon = "c";
        b.address = "长安街1号";
        return b;
    }

    /**
     * Sets the list as the content view and lays it out at 1080 x 20000 px so that every row of
     * these short lists is created. Without that layout, findViewHolderForAdapterPosition returns
     * null.
     */
    private RecyclerView bind(RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(act);
        rv.setLayoutManager(new LinearLayoutManager(act));
        rv.setAdapter(adapter);
        act.setContentView(rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        // Needs bind() to have laid the list out first; a position without a view holder gives
        // null and a NullPointerException here.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView rv, int id) {
        // Always reads from row 0.
        return ((TextView) row(rv, 0).findViewById(id)).getText().toString();
    }

    private static String size(RecyclerView rv, int id) {
        View v = row(rv, 0).findViewById(id);
        // Reads the layout params the adapter set, not the measured size.
        return v.getLayoutParams().width + "x" + v.getLayoutParams().height;
    }

    private static Object loaded(ImageView view) {
        // Glide keeps its request on the ImageView, and the request's model is the argument passed
        // to load(), here the bean's URL string.
        return field(new DrawableImageViewTarget(view).getRequest(), "model");
    }
}
