/*
 * Shows one shop's page, built around the shop id taken from the starting intent. onCreate binds
 * the views and calls initView, which sets up listeners and adapters and then starts the detail
 * and coupon requests together. When the detail request succeeds it stores the result in
 * detailBean and shopType, then starts the goods request and calls setData. setData counts the
 * category pages into page, and the banner adapter reads page and detailBean later when it fills
 * each page. couponPosition is shared by the coupon pager's swipe listener and the left and right
 * arrow buttons.
 */
package com.dorrivik.pdc.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.shinichi.library.ImagePreview;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.amap.api.maps.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.dorrivik.pdc.AppConsts;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.biz.ActivitySwitcher;
import com.dorrivik.pdc.http.BaseCallback;
import com.dorrivik.pdc.http.OkHttpHelper;
import com.dorrivik.pdc.http.SpotsCallBack;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.ui.activity.adapter.ShopClassifyAdapter;
import com.dorrivik.pdc.ui.activity.adapter.ShopCouponAdapter;
import com.dorrivik.pdc.ui.fragment.dialog.ShareFra;
import com.dorrivik.pdc.ui.fragment.goods.GoodsDetailFra;
import com.dorrivik.pdc.ui.fragment.shop.ShopDetailFra;
import com.dorrivik.pdc.ui.fragment.shop.ShopDynamicFra;
import com.dorrivik.pdc.ui.fragment.shop.ShopGoodsSearchFra;
import com.dorrivik.pdc.ui.fragment.shopping.ClassifyGoodsFra;
import com.dorrivik.pdc.ui.fragment.shopping.adapter.DynamicImageAdapter;
import com.dorrivik.pdc.ui.fragment.shopping.adapter.GoodsAdapter;
import com.dorrivik.pdc.utils.BigDecimalUtils;
import com.dorrivik.pdc.utils.DisplayUtil;
import com.dorrivik.pdc.utils.ListUtil;
import com.dorrivik.pdc.utils.MapNavigationUtil;
import com.dorrivik.pdc.utils.PicassoUtil;
import com.dorrivik.pdc.utils.SharePrefUtil;
import com.dorrivik.pdc.utils.ToastUtil;
import com.dorrivik.pdc.view.BottomMenuFra;
import com.dorrivik.pdc.view.MyGridView;
import com.dorrivik.pdc.view.MyScrollView;
import com.dorrivik.pdc.view.VpRecyView;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class ShopDetailAct extends BaseFragAct implements View.OnClickListener {
    /**
     * Holds this activity. It is set in onCreate before initView runs, because the adapters,
     * requests and anonymous callbacks all use it.
     */
    Context context;
    /**
     * Read from the intent extra "Id". It is sent with every shop request, put into every bundle
     * built in onClick, and used as the chat target id.
     */
    private String shopId;
    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.ivMessage)
    ImageView ivMessage;

    @BindView(R.id.bannerClassify)
    BGABanner bannerClassify;
    @BindView(R.id.recyclerViewCoupon)
    VpRecyView recyclerViewCoupon;
    @BindView(R.id.recyclerViewGoods)
    RecyclerView recyclerViewGoods;


    @BindView(R.id.llTop)
    LinearLayout llTop;

    @BindView(R.id.scrollView)
    MyScrollView scrollView;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvSearch)
    TextView tvSearch;

    @BindView(R.id.ivLogo)
    RoundedImageView ivLogo;
    @BindView(R.id.tvFans)
    TextView tvFans;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.tvCollect)
    TextView tvCollect;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvDh)
    TextView tvDh;
    @BindView(R.id.tvShare)
    TextView tvShare;


    @BindView(R.id.tvMoreDynamic)
    TextView tvMoreDynamic;

    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.gvPic)
    MyGridView gvPic;
    @BindView(R.id.llDt)
    LinearLayout llDt;
    @BindView(R.id.llArticle)
    LinearLayout llArticle;
    @BindView(R.id.llCoupon)
    LinearLayout llCoupon;

    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.ivRight)
    ImageView ivRight;

    /**
     * Backing list that couponAdapter shares. The coupon click handler and the right arrow's bound
     * both index into it directly.
     */
    List<DataListBean> coupons;
    ShopCouponAdapter couponAdapter;

    /**
     * Backing list that goodsAdapter shares. productList only ever appends to it and never clears
     * it.
     */
    List<DataListBean> listBeans;
    GoodsAdapter goodsAdapter;
    /**
     * Copied from the detail result's type. productList sends it, so it must be assigned before
     * that request starts.
     */
    private String shopType;

    /**
     * Number of category banner pages, set in setData as the ceiling of the category count over 10
     * with a minimum of 1. bannerAdapter compares each page position against it.
     */
    int page = 1;
    /**
     * Null until the detail request succeeds. The title click checks for null, and the banner
     * adapter reads categoryList from it.
     */
    private ResultBean detailBean;
    /**
     * Kept as strings from the detail result and null until then. The Baidu navigation branch
     * parses them as doubles.
     */
    private String lat;
    private String lon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        // Binding must come before initView, because initView dereferences the bound views.
        ButterKnife.bind(this);
        context = this;
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        shopId = getIntent().getStringExtra("Id");

        mImmersionBar = ImmersionBar.with(this);
        // Makes the status bar transparent through ImmersionBar and keeps the instance in
        // mImmersionBar.
        mImmersionBar.transparentStatusBar();
        mImmersionBar.init();

        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvMoreDynamic.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        tvCollect.setOnClickListener(this);
        tvDh.setOnClickListener(this);
        ivMessage.setOnClickListener(this);

        coupons = new ArrayList<>();
        couponAdapter = new ShopCouponAdapter(R.layout.item_coupon_shop, coupons);
        recyclerViewCoupon.setAdapter(couponAdapter);
        // Only the tvLq button inside a coupon item fires the child listener. Because the adapter
        // shares the coupons list, the position indexes that list directly.
        couponAdapter.addChildClickViewIds(R.id.tvLq);
        couponAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.tvLq:
                        addCoupon(coupons.get(position).couponId);
                        break;
                }
            }
        });

        // Keeps couponPosition in step with swipes, so the arrow buttons move on from the coupon
        // actually shown.
        recyclerViewCoupon.setOnPagerChageListener(new VpRecyView.onPagerChageListener() {
            @Override
            public void onPagerChage(int currentPosition) {
                couponPosition = currentPosition;
            }
        });

        // The adapter is set before any data exists. fillBannerItem runs only after setData passes
        // the page views to setData on the banner.
        bannerClassify.setAdapter(bannerAdapter);
        recyclerViewGoods.setLayoutManager(new GridLayoutManager(this, 2));
        listBeans = new ArrayList<>();
        goodsAdapter = new GoodsAdapter(R.layout.item_goods, listBeans);
        recyclerViewGoods.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Bundle bundle = new Bundle();
                // position indexes listBeans directly, because the adapter shares that list.
                bundle.putString("Id", listBeans.get(position).productId);
                ActivitySwitcher.startFragment(context, GoodsDetailFra.class, bundle);
            }
        });

        // mutate() gives this view its own drawable state, so changing alpha here does not affect
        // other users of the same background. The header starts fully transparent.
        llTop.getBackground().mutate().setAlpha(0);

        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                Log.e("onScroll", "" + scrollY);
                // Clamps the offset to the 0..255 alpha range. Offsets up to 20 give alpha 0, and
                // offsets from 21 to 255 give the offset itself. For example, 15 gives 0, 100
                // gives 100, and 300 gives 255.
                if (scrollY >= 255) {
                    scrollY = 255;
                }
                int alpha = scrollY <= 20 ? 0 : scrollY;

                llTop.getBackground().mutate().setAlpha(alpha);
            }
        });

        // Both requests start at once and may finish in either order. The coupon list does not
        // depend on the detail result.
        getShopDetail();
        shopCouponList();
    }

    /**
     * Posts uid, with an empty string when none is stored, and shopId. On success it stores the
     * bean, loads goods and fills the views. Errors are ignored, so the page stays unfilled.
     */
    private void getShopDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SharePrefUtil.getString(context, "uid", ""));
        map.put("shopId", shopId);
        OkHttpHelper.getInstance().post_json(context, Url.shopDetail, map, new SpotsCallBack<ResultBean>(context) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                detailBean = resultBean;
                shopType = detailBean.type;
                // Must run after shopType is assigned, because the goods request sends shopType.
                productList();
                setData(detailBean);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Requests the shop's goods, filtered by shop id and shopType, and appends them to the
     * two-column grid. Calling it twice would list the goods twice.
     */
    private void productList() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SharePrefUtil.getString(context, "uid", ""));
        map.put("shopId", shopId);
        map.put("shopType", shopType);
        OkHttpHelper.getInstance().post_json(context, Url.productList, map, new SpotsCallBack<ResultBean>(context) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // An empty result leaves the grid as it was.
                if (!ListUtil.isEmpty(resultBean.dataList)) {
                    listBeans.addAll(resultBean.dataList);
                    goodsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Each banner page shows up to 10 categories, and position is the page index. With 23
     * categories, page is 3: position 0 shows items 0 to 10, position 1 shows 10 to 20, and
     * position 2 (the last) shows 20 to 23. With 7 categories, the single page shows all 7.
     */
    private BGABanner.Adapter bannerAdapter = new BGABanner.Adapter() {
        @Override
        public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
            // Matches only when there is a single page. It hands the whole categoryList to the
            // grid, and its click bundle also carries shopType.
            if (position == page - 1 && page == 1) {
                ShopClassifyAdapter classifyAdapter = new ShopClassifyAdapter(context, detailBean.categoryList);
                GridView gridView = view.findViewById(R.id.gvClassify);
                gridView.setAdapter(classifyAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle = new Bundle();
                        bundle.putString("shopCategoryId", ((DataListBean) classifyAdapter.getItem(position)).categoryId);
                        bundle.putString("categoryName", ((DataListBean) classifyAdapter.getItem(position)).title);
                        bundle.putString("shopId", shopId);
                        bundle.putString("shopType", shopType);
                        ActivitySwitcher.startFragment(context, ClassifyGoodsFra.class, bundle);
                    }
                });
            } else if (position == page - 1 && page > 1) {
                GridView gridView = view.findViewById(R.id.gvClassify);
                ShopClassifyAdapter classifyAdapter = new ShopClassifyAdapter(context, detailBean.categoryList.subList(position * 10, detailBean.categoryList.size()));
                gridView.setAdapter(classifyAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle = new Bundle();
                        bundle.putString("shopCategoryId", ((DataListBean) classifyAdapter.getItem(position)).categoryId);
                        bundle.putString("categoryName", ((DataListBean) classifyAdapter.getItem(position)).title);
                        bundle.putString("shopId", shopId);
                        ActivitySwitcher.startFragment(context, ClassifyGoodsFra.class, bundle);
                    }
                });
            } else {
                GridView gridView = view.findViewById(R.id.gvClassify);
                ShopClassifyAdapter classifyAdapter;
                if (position == 0) {
                    classifyAdapter = new ShopClassifyAdapter(context, detailBean.categoryList.subList(0, (position + 1) * 10));
                } else {
                    classifyAdapter = new ShopClassifyAdapter(context, detailBean.categoryList.subList(position * 10, (position + 1) * 10));
                }
                gridView.setAdapter(classifyAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle = new Bundle();
                        bundle.putString("shopCategoryId", ((DataListBean) classifyAdapter.getItem(position)).categoryId);
                        bundle.putString("categoryName", ((DataListBean) classifyAdapter.getItem(position)).title);
                        bundle.putString("shopId", shopId);
                        ActivitySwitcher.startFragment(context, ClassifyGoodsFra.class, bundle);
                    }
                });
            }
        }
    };

    // 卡券列表
    private void shopCouponList() {
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("uid", SharePrefUtil.getString(this, "uid", ""));
        OkHttpHelper.getInstance().post_json(context, Url.shopCouponList, map, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (!ListUtil.isEmpty(resultBean.dataList)) {
                    llCoupon.setVisibility(View.VISIBLE);
                    coupons.addAll(resultBean.dataList);
                    couponAdapter.notifyDataSetChanged();
                } else {
                    llCoupon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    // 领取卡券
    private void addCoupon(String couponId) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SharePrefUtil.getString(context, "uid", ""));
        map.put("couponId", couponId);
        OkHttpHelper.getInstance().post_json(context, Url.addCoupon, map, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                ToastUtil.show("领取成功！");
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    // 关注店铺
    private void collectShop(String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SharePrefUtil.getString(context, "uid", ""));
        map.put("shopId", shopId);
        map.put("type", type);
        OkHttpHelper.getInstance().post_json(context, Url.collectShop, map, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Restores the label to the state before the click. A failed follow ("1") goes
                // back to 关注, and a failed unfollow goes back to 已关注.
                tvCollect.setText("1".equals(type) ? "关注" : "已关注");
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                tvCollect.setText("1".equals(type) ? "关注" : "已关注");
            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    /**
     * 设置数据
     */
    private void setData(ResultBean bean) {
        lat = bean.lat;
        lon = bean.lon;
        // The trailing ">" becomes part of the title text. The share description and the chat
        // title both copy this text.
        tvTitle.setText(bean.title + ">");
        PicassoUtil.setImag(context, bean.logo, ivLogo);
        tvFans.setText("粉丝：" + bean.fans);
        // Scales the score by 100 before adding the percent sign, so 0.98 shows as 98 percent in
        // whatever digit format BigDecimalUtils returns.
        tvScore.setText("好评率：" + BigDecimalUtils.multiply(bean.score, "100") + "%");
        // Only the exact value "1" shows as followed. A null or any other value shows 关注.
        if (bean.collect != null && bean.collect.equals("1")) {
            tvCollect.setText("已关注");
        } else {
            tvCollect.setText("关注");
        }
        tvAddress.setText(bean.address);
        if (bean.categoryList != null) {
            // Computes the ceiling of size over 10, so 7 gives 1, 10 gives 1, 20 gives 2 and 23
            // gives 3. An empty list still gives one page.
            if (bean.categoryList.size() < 10) {
                page = 1;
            } else if (bean.categoryList.size() % 10 == 0) {
                page = bean.categoryList.size() / 10;
            } else {
                page = bean.categoryList.size() / 10 + 1;
            }
            List<View> views = new ArrayList<>();
            // Inflates one page view per banner page. Passing them to setData is what triggers
            // fillBannerItem.
            for (int i = 0; i < page; i++) {
                views.add(View.inflate(this, R.layout.layout_banner_classify, null));
            }
            bannerClassify.setData(views);
            // With five or fewer categories, the banner is shortened to 100 dp, converted to
            // pixels through DisplayUtil.
            if (bean.categoryList.size() <= 5) {
                ViewGroup.LayoutParams layoutParams = bannerClassify.getLayoutParams();
                layoutParams.height = DisplayUtil.dip2px(this, 100.0F);
                bannerClassify.setLayoutParams(layoutParams);
            }
        }
        // The article block and the llDt block are hidden together unless both the article and its
        // content are present.
        if (bean.article != null && bean.article.content != null) {
            tvContent.setText(bean.article.content);
            if (bean.article.images != null) {
                DynamicImageAdapter imageAdapter = new DynamicImageAdapter(context, bean.article.images);
                gvPic.setAdapter(imageAdapter);
                gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only the tapped image is passed to the preview, so its index is always
                        // 0.
                        ImagePreview.getInstance().setContext(ShopDetailAct.this).setIndex(0).setImage(bean.article.images.get(position)).start();
                    }
                });
            }
        } else {
            llArticle.setVisibility(View.GONE);
            llDt.setVisibility(View.GONE);
        }
    }

    /**
     * Index of the coupon currently shown. It is updated by swipes and clamped by the arrows to
     * the range 0 to size minus 1. With no coupons, the right arrow never increments it, and both
     * arrows scroll to 0.
     */
    int couponPosition;

    @Override
    public void onClick(View v) {
        // Every case that opens a fragment uses this shared bundle, which is prefilled with
        // shopId.
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopId);
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvTitle:
                if (detailBean != null) {
                    // Before the detail request succeeds, ShopDetailFra receives only shopId.
                    bundle.putSerializable("detailBean", detailBean);
                }
                ActivitySwitcher.startFragment(this, ShopDetailFra.class, bundle);
                break;
            case R.id.tvSearch:
                ActivitySwitcher.startFragment(this, ShopGoodsSearchFra.class, bundle);
                break;
            case R.id.tvShare:
                // Writes the shared AppConsts share fields just before showing ShareFra. The URL
                // is the share base plus inviteCode, and the shop id is not part of it.
                AppConsts.SHAREURL = AppConsts.ShareUrl + AppConsts.inviteCode;
                AppConsts.SHARETITLE = "您的好友分享给您一个店铺";
                AppConsts.SHAREDES = tvTitle.getText().toString();
                new ShareFra().show(getSupportFragmentManager(), "Menu");
                break;
            case R.id.tvMoreDynamic:
                ActivitySwitcher.startFragment(this, ShopDynamicFra.class, bundle);
                break;
            case R.id.tvCollect:
                // The follow state is read from the label text, not from detailBean. The label
                // flips right away and back if the request fails. "0" unfollows and "1" follows.
                if (tvCollect.getText().equals("已关注")) {
                    collectShop("0");
                    tvCollect.setText("关注");
                } else {
                    collectShop("1");
                    tvCollect.setText("已关注");
                }
                break;
            case R.id.ivLeft:
                // Decrements only above 0, so a tap on the first coupon scrolls to 0 again.
                if (couponPosition > 0) {
                    couponPosition--;
                }
                recyclerViewCoupon.smoothScrollToPosition(couponPosition);
                break;
            case R.id.ivRight:
                // Increments only below the last index, so the scroll never goes past the last
                // coupon.
                if (couponPosition < coupons.size() - 1) {
                    couponPosition++;
                }
                recyclerViewCoupon.smoothScrollToPosition(couponPosition);
                break;
            case R.id.tvDh:
                // The method returns when either coordinate is null. The map menu is shown
                // otherwise.
                if (lat == null || lon == null) {
                    ToastUtil.show("暂无具体地址");
                    return;
                }
                List<String> items = new ArrayList<>();
                items.add("高德地图");
                items.add("百度地图");
                // Dispatches on the label text, so the case strings must match the list entries
                // exactly.
                new BottomMenuFra().setItems(items).setOnItemClick(new BottomMenuFra.OnItemClick() {
                    @Override
                    public void onItemClick(int position) {
                        switch (items.get(position)) {
                            case "高德地图":
                                if (lat != null && lon != null) {
                                    MapNavigationUtil mapNavigationUtil = new MapNavigationUtil(context);
                                    mapNavigationUtil.goToGaodeMap(lat, lon, tvAddress.getText().toString());
                                }
                                break;
                            case "百度地图":
                                // Parses the stored strings as doubles, and a non-numeric value
                                // throws NumberFormatException. GCJ2BD is called once for each
                                // coordinate before the result is handed to goToBaiduMap.
                                LatLng sourceLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                                MapNavigationUtil mapNavigationUtil = new MapNavigationUtil(context);
                                mapNavigationUtil.goToBaiduMap("" + MapNavigationUtil.GCJ2BD(sourceLatLng).latitude, "" + MapNavigationUtil.GCJ2BD(sourceLatLng).longitude, tvAddress.getText().toString());
                                break;
                        }
                    }
                }).show(getSupportFragmentManager(), "Menu");
                break;
            case R.id.ivMessage:
                // Opens a private RongIM chat with shopId as the target id and the title text,
                // including its ">", as the conversation title.
                RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, shopId, tvTitle.getText().toString());
                break;
        }
    }
}
