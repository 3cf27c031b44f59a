/*
 * Shows the detail screen for one product, whose id comes from the "Id" fragment argument, and
 * starts every buy, favourite, share, shop and group-buy action from it. initView wires the views
 * and fires the detail and comment requests. A successful detail response is stored in bean and
 * then triggers the related-goods request and setGoodsData. setGoodsData fills the views, fetches
 * the group list for type "4", and may build a WebView whose page reports its height back through
 * resize. Click handlers that need the detail check bean first, because it stays null until that
 * response arrives, and a pay-success event closes the screen.
 */
package com.dorrivik.pdc.ui.fragment.goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cc.shinichi.library.ImagePreview;

import cn.ymex.widget.banner.Banner;
import cn.ymex.widget.banner.callback.BindViewCallBack;
import cn.ymex.widget.banner.callback.CreateViewCallBack;
import cn.ymex.widget.banner.callback.OnClickBannerListener;

import com.aesion.snapupdowntimerview.SnapUpCountDownTimerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorrivik.pdc.AppConsts;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.bean.MoqListBean;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.biz.ActivitySwitcher;
import com.dorrivik.pdc.biz.EventCenter;
import com.dorrivik.pdc.dialog.GroupHintDialog;
import com.dorrivik.pdc.dialog.GroupUserDialog;
import com.dorrivik.pdc.http.SpotsCallBack;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.ui.activity.ShopDetailAct;
import com.dorrivik.pdc.ui.fragment.TitleFragment;
import com.dorrivik.pdc.ui.fragment.dialog.GoodsParametersDialogFra;
import com.dorrivik.pdc.ui.fragment.dialog.GoodsSkuDialog;
import com.dorrivik.pdc.ui.fragment.dialog.ShareFra;
import com.dorrivik.pdc.ui.fragment.dialog.ShopCouponFra;
import com.dorrivik.pdc.ui.fragment.shopping.adapter.DynamicImageAdapter;
import com.dorrivik.pdc.ui.fragment.shopping.adapter.GoodsAdapter;
import com.dorrivik.pdc.ui.fragment.user.adapter.MoqAdapter;
import com.dorrivik.pdc.utils.AppUtil;
import com.dorrivik.pdc.utils.BigDecimalUtils;
import com.dorrivik.pdc.utils.ListUtil;
import com.dorrivik.pdc.utils.PicassoUtil;
import com.dorrivik.pdc.utils.ScreenUtil;
import com.dorrivik.pdc.utils.StringUtil;
import com.dorrivik.pdc.utils.TimeUtil;
import com.dorrivik.pdc.utils.ToastUtil;
import com.dorrivik.pdc.view.MyGridView;
import com.dorrivik.pdc.view.MyScrollView;
import com.dorrivik.pdc.view.NoScrollWebView;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.Request;
import okhttp3.Response;

public class GoodsDetailFra extends TitleFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and binds before initView runs, because initView reads the bound views straight
        // away.
        rootView = inflater.inflate(R.layout.fra_goods_detail, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    /**
     * View fields filled by ButterKnife.bind in onCreateView and cleared by unbind in
     * onDestroyView, so they are usable only between those two calls.
     */
    @BindView(R.id.llCommonInfo)
    LinearLayout llCommonInfo;
    @BindView(R.id.llCommonBuy)
    LinearLayout llCommonBuy;
    @BindView(R.id.llGroup)
    LinearLayout llGroup;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvGg)
    TextView tvGg;
    @BindView(R.id.tvCs)
    TextView tvCs;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.ivCollect)
    ImageView ivCollect;
    @BindView(R.id.llCollect)
    LinearLayout llCollect;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvOldPrice)
    TextView tvOldPrice;
    @BindView(R.id.tvSales)
    TextView tvSales;
    @BindView(R.id.rvGoods)
    RecyclerView rvGoods;
    @BindView(R.id.tvShopTitle)
    TextView tvShopTitle;
    @BindView(R.id.ivShopLogo)
    RoundedImageView ivShopLogo;
    @BindView(R.id.tvGoShop)
    TextView tvGoShop;
    @BindView(R.id.tvStock)
    TextView tvStock;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.tvFans)
    TextView tvFans;
    @BindView(R.id.llLq)
    LinearLayout llLq;
    /**
     * The layout's own web view: setWebImageClick and refreshHtmlContent act on this one, while
     * the product description loads into the separate webview field built by initWebView.
     */
    @BindView(R.id.webView)
    NoScrollWebView webView;
    @BindView(R.id.tvComments)
    TextView tvComments;
    @BindView(R.id.tvMoreEval)
    TextView tvMoreEval;
    @BindView(R.id.tvTotalGroupUser)
    TextView tvTotalGroupUser;
    @BindView(R.id.tvMoreUser)
    TextView tvMoreUser;
    @BindView(R.id.llEvaluate)
    LinearLayout llEvaluate;
    @BindView(R.id.llGroupUser)
    LinearLayout llGroupUser;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvLxkf)
    TextView tvLxkf;
    @BindView(R.id.tvShop)
    TextView tvShop;
    /**
     * Parent of the WebView built in initWebView; resize casts that WebView's layout params to
     * FrameLayout ones because of this parent.
     */
    @BindView(R.id.detailLayout)
    FrameLayout detailLayout;
    @BindView(R.id.tvFreight)
    TextView tvFreight;
    @BindView(R.id.tvAddShopCar)
    TextView tvAddShopCar;
    @BindView(R.id.tvBuyCommon)
    TextView tvBuyCommon;
    @BindView(R.id.tvBuy)
    TextView tvBuy;
    @BindView(R.id.scrollView)
    MyScrollView scrollView;
    @BindView(R.id.evaluateView)
    View evaluateView;
    /**
     * Grid of quantity-based prices, made visible by setGoodsData only when shopType is "2".
     */
    @BindView(R.id.gvMoq)
    GridView gvMoq;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The description WebView is made in code rather than bound, so it is detached and
        // destroyed here by hand; this runs before unbind because unbind clears detailLayout.
        if (webview != null) {
            detailLayout.removeView(webview);
            webview.destroy();
            webview = null;
        }
        unbinder.unbind();
    }

    /**
     * Product shown on this screen, read from the "Id" argument and sent with every request made
     * here.
     */
    private String productId;
    /**
     * Favourite state as the screen shows it; onClick flips it before the server answers and
     * collectProduct's error path puts it back.
     */
    private boolean isCollect = false;
    /**
     * Last detail response; null until getGoodsDetail succeeds, which is why the shop, coupon,
     * chat, SKU and parameter actions check it first.
     */
    private ResultBean bean;
    Unbinder unbinder;
    /**
     * Copied from the detail response and used as filters by productList, which is only called
     * after they are set.
     */
    private String categoryId, shopType;
    GoodsAdapter goodsAdapter;
    List<DataListBean> listBeans;
    /**
     * Preview entries built from the banner images, one per URL, passed whole to the image preview
     * screen.
     */
    ArrayList<ImageInfo> imageInfo = new ArrayList<ImageInfo>();
    /**
     * Group-buy list from productGroupList; stays null for non-group products, so the more-users
     * action does nothing then.
     */
    List<DataListBean> groupUsers;
    /**
     * Created lazily by initWebView and reused for later loads; set back to null once destroyed in
     * onDestroyView.
     */
    private WebView webview = null;
    /**
     * Optional "shareId" argument; null when absent, and then it is not passed on to the SKU
     * dialog.
     */
    private String shareId;

    private void initView() {
        eventCenter.registEvent(this, EventCenter.EventType.EVT_PaySuccess);
        // getArguments must be non-null here, so the fragment has to be started with a bundle that
        // holds at least "Id".
        shareId = getArguments().getString("shareId");
        productId = getArguments().getString("Id");
        act.hindNaviBar();
        ivBack.setOnClickListener(this);
        tvGg.setOnClickListener(this);
        tvCs.setOnClickListener(this::onClick);
        llLq.setOnClickListener(this::onClick);
        tvGoShop.setOnClickListener(this::onClick);
        tvMoreUser.setOnClickListener(this::onClick);
        tvMoreEval.setOnClickListener(this::onClick);
        tvShop.setOnClickListener(this::onClick);
        tvLxkf.setOnClickListener(this::onClick);
        llCollect.setOnClickListener(this::onClick);
        tvBuy.setOnClickListener(this::onClick);
        tvBuyCommon.setOnClickListener(this::onClick);
        tvAddShopCar.setOnClickListener(this::onClick);
        tvGg.setOnClickListener(this);
        ivShare.setOnClickListener(this::onClick);
        // 先设置 banner 的宽高为屏幕宽度的正方形
        ViewGroup.LayoutParams para = banner.getLayoutParams();
        // Makes the banner a square as wide as the screen, e.g. a 1080 px wide screen gives a 1080
        // by 1080 banner.
        int width = ScreenUtil.getScreenWidth(mContext);
        para.width = width;
        para.height = width;
        banner.setLayoutParams(para);

        // The adapter keeps this same list, so productList can append to it and just call
        // notifyDataSetChanged.
        listBeans = new ArrayList<>();
        rvGoods.setLayoutManager(new GridLayoutManager(mContext, 2));
        goodsAdapter = new GoodsAdapter(R.layout.item_goods, listBeans);
        rvGoods.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                Bundle bundle = new Bundle();
                // Opens a new detail screen for the tapped related product and finishes this
                // activity, so tapping through related goods does not pile up detail screens.
                bundle.putString("Id", listBeans.get(position).productId);
                ActivitySwitcher.startFragment(act, GoodsDetailFra.class, bundle);
                act.finishSelf();
            }
        });
        tvMoreUser.setOnClickListener(this);
        // The two requests run independently; the related-goods and group requests wait for the
        // detail response instead.
        getGoodsDetail();
        productCommentList();
    }

    /**
     * 获取商品详情
     */
    private void getGoodsDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("productId", productId);
        mOkHttpHelper.post_json(mContext, Url.productDetail, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // categoryId and shopType must be set before productList runs, since that request
                // filters on them.
                bean = resultBean;
                categoryId = bean.categoryId;
                shopType = bean.shopType;
                productList();
                setGoodsData(bean);
            }

            // On failure bean stays null, and every action that reads it is guarded.
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * 商品评价
     */
    private void productCommentList() {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        params.put("pageNo", "1");
        // Only the first page is requested, and the success handler shows at most two of its
        // entries.
        mOkHttpHelper.post_json(mContext, Url.productCommentList, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Adds up to two reviews: with five entries only indices 0 and 1 are shown, with
                // one entry only index 0.
                if (!ListUtil.isEmpty(resultBean.dataList)) {
                    if (resultBean.dataList.size() > 2) {
                        for (int i = 0; i < 2; i++) {
                            addEvaluate(resultBean.dataList.get(i));
                        }
                    } else {
                        for (int i = 0; i < resultBean.dataList.size(); i++) {
                            addEvaluate(resultBean.dataList.get(i));
                        }
                    }

                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * 查询拼单列表
     */
    private void productGroupList() {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        params.put("pageNo", "1");
        // Called only from setGoodsData for type "4" products.
        mOkHttpHelper.post_json(mContext, Url.productGroupList, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Keeps the list for the more-users dialog and appends one row per entry to
                // llGroupUser without clearing earlier rows; an empty list hides the group
                // section.
                if (!ListUtil.isEmpty(resultBean.dataList)) {
                    groupUsers = resultBean.dataList;
                    llGroup.setVisibility(View.VISIBLE);
                    tvTotalGroupUser.setText(resultBean.totalCount + "人在拼单，可直接参与");
                    for (int i = 0; i < resultBean.dataList.size(); i++) {
                        addGroupUser(resultBean.dataList.get(i));
                    }
                } else {
                    llGroup.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Sends type "1" to add the favourite or "2" to remove it, as chosen in onClick, which has
     * already flipped isCollect and the icon before this request returns.
     */
    private void collectProduct(String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        params.put("uid", userId);
        params.put("type", type);
        // Success keeps the state onClick already set; only failure reverts it.
        mOkHttpHelper.post_json(mContext, Url.collectProduct, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {

            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Refused or failed: the product keeps the state it had before the tap.
                isCollect = "2".equals(type);
                ivCollect.setImageResource(isCollect ? R.drawable.ic_collected_goods : R.drawable.ic_collect_goods);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                // Routes network failures through the same revert as server errors, passing a null
                // response and code 0 after the base handling runs.
                onError(null, 0, e);
            }
        });
    }

    private void productList() {
        // Fetches goods with the same category and shop type as this one for the related-goods
        // grid, appending the results below any already shown.
        Map<String, Object> params = new HashMap<>();
        params.put("categoryId", categoryId);
        params.put("shopType", shopType);
        params.put("uid", userId);
        mOkHttpHelper.post_json(mContext, Url.productList, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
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

    private void setGoodsData(ResultBean bean) {
        // String.valueOf turns a null type into "null", which matches no case, so the buy and
        // group sections then keep their layout visibility.
        switch (String.valueOf(bean.type)) {
            case "0":
            case "1":
            case "2":
            case "3":
                tvFreight.setVisibility(View.VISIBLE);
                llCommonInfo.setVisibility(View.VISIBLE);
                llCommonBuy.setVisibility(View.VISIBLE);
                llGroup.setVisibility(View.GONE);
                tvBuy.setVisibility(View.GONE);
                //判断是否有邮费
                if (bean.freight == null || Double.parseDouble(bean.freight) == 0) {
                    // A freight of "0.00" also parses to 0 and lands here; a freight of "8" would
                    // show 邮费¥8 instead.
                    tvFreight.setText("包邮");
                } else {
                    tvFreight.setText("邮费¥" + bean.freight);
                }
                break;
            case "4":
                tvFreight.setVisibility(View.GONE);
                llCommonInfo.setVisibility(View.GONE);
                llCommonBuy.setVisibility(View.GONE);
                tvBuy.setVisibility(View.VISIBLE);
                tvBuy.setText("发起拼单");
                llGroup.setVisibility(View.VISIBLE);
                // The group list is fetched only for this type, and its success handler fills
                // llGroupUser.
                productGroupList();
                break;
        }
        //设置banner
        if (bean.images != null) {
            // Appends to the imageInfo field, using each URL as both thumbnail and full image, so
            // preview positions match banner positions.
            for (int i = 0; i < bean.images.size(); i++) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(bean.images.get(i));// 缩略图
                info.setBigImageUrl(bean.images.get(i));// 原图
                imageInfo.add(info);
            }
            // Builds banner pages from custom_banner_page, loads each URL into iv_pic, and on tap
            // opens the preview at that page; execute hands the URL list over and drives the
            // pages.
            banner.createView(new CreateViewCallBack() {

                @Override
                public View createView(Context context, ViewGroup parent, int viewType) {
                    return LayoutInflater.from(context)
                            .inflate(R.layout.custom_banner_page, null);
                }
            }).bindView(new BindViewCallBack<View, String>() {
                @Override
                public void bindView(View itemView, String bean, int position) {
                    ImageView view = itemView.findViewById(R.id.iv_pic);
                    PicassoUtil.setImag(mContext, bean, view);
                }
            }).setOnClickBannerListener(new OnClickBannerListener<View, String>() {
                @Override
                public void onClickBanner(View view, String t, int position) {
                    // The preview gets the full imageInfo list plus the tapped position as
                    // CURRENT_ITEM, so it opens on the same image.
                    Intent intent = new Intent(mContext, ImagePreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IMAGE_INFO", imageInfo);
                    bundle.putInt("CURRENT_ITEM", position);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(0, 0);
                }
            }).execute(bean.images);
        }
        //商品标题
        if (bean.type != null) {
            // Type "0" shows the plain title and types "1" to "4" get the 【活动】 prefix; a null type
            // or any other value sets no title.
            switch (bean.type) {
                case "0":
                    tvTitle.setText(bean.title);
                    break;
                case "1":
                case "2":
                case "3":
                case "4":
                    tvTitle.setText("【活动】" + bean.title);
                    break;
            }
        }
        //商品价格
        tvPrice.setText(bean.price);
        tvOldPrice.setText("原价：¥" + bean.oldPrice);
        //设置中划线
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        //销售数量
        tvSales.setText("已售" + bean.sales);
        //商品店铺标题
        tvShopTitle.setText(bean.shopTitle);
        //店铺logo
        PicassoUtil.setImag(mContext, bean.shopLogo, ivShopLogo);
        //库存
        tvStock.setText("库存：" + bean.stock);
        //好评率
        tvScore.setText("好评率：" + BigDecimalUtils.multiply(bean.score, "100") + "%");
        //粉丝数
        tvFans.setText("粉丝数：" + bean.fans);
        //商品评价数
        tvComments.setText("商品评价(" + bean.comments + ")");
        //领取优惠券
        if (bean.coupon != null && bean.coupon.equals("1")) {
            // The coupon row is shown only when coupon is exactly "1"; null or any other value
            // hides it.
            llLq.setVisibility(View.VISIBLE);
        } else {
            llLq.setVisibility(View.GONE);
        }
        //shopType 为 2 时显示按数量排序的起订价格
        if (bean.shopType != null && bean.shopType.equals("2")) {
            // For shopType "2" the price tiers are sorted by count before the adapter reads them,
            // and the add button is relabelled.
            gvMoq.setVisibility(View.VISIBLE);
            sort(bean.moqList);
            gvMoq.setAdapter(new MoqAdapter(getContext(), bean.moqList));
            tvAddShopCar.setText("加入进货单");
        }
        //商品详情
        if (!StringUtil.isEmpty(bean.url)) {
            Log.e("url", bean.url);
            // The description page loads only when a URL is present; otherwise no WebView is
            // created.
            initWebView(bean.url);
        }
        // Sets the starting favourite state that onClick and collectProduct later toggle and
        // restore.
        if (bean.collect != null && bean.collect.equals("1")) {
            isCollect = true;
            ivCollect.setImageResource(R.drawable.ic_collected_goods);
        } else {
            isCollect = false;
            ivCollect.setImageResource(R.drawable.ic_collect_goods);
        }
    }

    /**
     * Bubble sort by count in ascending order, comparing through BigDecimalUtils; it swaps only
     * the price and count values between list items rather than the items themselves, so any other
     * field stays at its original index. Counts 10, 2, 5 become 2, 10, 5 then 2, 5, 10 in the
     * first pass, and the second pass swaps nothing.
     */
    private void sort(List<MoqListBean> moqArrayList) {
        for (int i = 0; i < moqArrayList.size() - 1; i++) {
            for (int j = 0; j < moqArrayList.size() - 1 - i; j++) {
                if (BigDecimalUtils.compare(moqArrayList.get(j).count, moqArrayList.get(j + 1).count) > 0) {
                    MoqListBean tb = new MoqListBean();
                    tb.price = moqArrayList.get(j).price;
                    tb.count = moqArrayList.get(j).count;
                    moqArrayList.get(j).price = moqArrayList.get(j + 1).price;
                    moqArrayList.get(j).count = moqArrayList.get(j + 1).count;
                    moqArrayList.get(j + 1).price = tb.price;
                    moqArrayList.get(j + 1).count = tb.count;
                }
            }
        }
    }

    private void initWebView(String url) {
        // Builds the WebView only once; later calls just load the new URL into it.
        if (webview == null) {
            webview = new WebView(mContext);
            webview.setWebViewClient(new MyWebViewClient());
            WebSettings webSettings = webview.getSettings();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Mixed-content compatibility mode exists from Lollipop on, so older versions skip
                // this setting.
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // JavaScript is needed because the height measurement in MyWebViewClient runs as
            // script.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setSupportZoom(false);
            webSettings.setDisplayZoomControls(false);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            webSettings.setLoadWithOverviewMode(true);

            // Exposes this fragment to page script as "App", the name the javascript: URL in
            // MyWebViewClient calls resize on.
            webview.addJavascriptInterface(this, "App");

            // Added to detailLayout exactly once, together with the creation above.
            detailLayout.addView(webview);
        }
        webview.loadUrl(url);
    }

    /**
     * Receives the page body height in CSS pixels from the script run after loading and resizes
     * the WebView to fit it.
     */
    @JavascriptInterface
    public void resize(final float height) {
        Activity activity = getActivity();
        // The page may answer after the user left the screen.
        if (activity == null) {
            return;
        }
        // JavaScript interface methods are called on a WebView background thread, so the layout
        // change is posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webview.getLayoutParams();
                // Height in pixels is CSS height times density plus 100, e.g. 800 at density 3
                // gives 2400 + 100 = 2500 px; width becomes the full screen width.
                params.height = (int) (height * getResources().getDisplayMetrics().density) + 100;
                params.width = getResources().getDisplayMetrics().widthPixels;
                webview.setLayoutParams(params);
            }
        });
    }


    /**
     * Starts the height measurement once a page finishes, which ends in a call to resize.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // html加载完成之后，调用js的设置方法
            webview.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
            super.onPageFinished(view, url);
        }
    }

    //js通信接口
    private interface JsCallJavaObj {
        /**
         * Callback shape for the script from setWebImageClick, which calls
         * window.jsCallJavaObj.showBigImg with the src of the tapped image.
         */
        void showBigImg(String source);
    }

    /**
     * Injects a script into the bound webView that gives every img element a click handler calling
     * window.jsCallJavaObj.showBigImg with that image's src.
     */
    private void setWebImageClick() {
        if (webView != null) {
            //给页面中的图片添加点击事件
            webView.loadUrl("javascript:(function(){" +
                    "var imgs=document.getElementsByTagName(\"img\");" +
                    "for(var i=0;i<imgs.length;i++){" +
                    "imgs[i].onclick=function(){" +
                    "window.jsCallJavaObj.showBigImg(this.src);" +
                    "}" +
                    "}" +
                    "})()");
        }
    }

    /**
     * 评价列表
     *
     * @param dataListBean
     */
    private void addEvaluate(DataListBean dataListBean) {
        // Inflates one review row, fills its name, date, text, stars, avatar and image grid, and
        // appends it to llEvaluate.
        View evalView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluate_user, null);
        CircleImageView icon = evalView.findViewById(R.id.ivIcon);
        TextView nickName = evalView.findViewById(R.id.tvNickName);
        MaterialRatingBar star = evalView.findViewById(R.id.star);
        TextView createDate = evalView.findViewById(R.id.tvCreateDate);
        TextView content = evalView.findViewById(R.id.tvContent);
        MyGridView imageDyanmicGridview = evalView.findViewById(R.id.gvPic);
        nickName.setText(dataListBean.nickname);
        createDate.setText(dataListBean.createDate);
        // Empty content leaves the row's text view as inflated.
        if (!StringUtil.isEmpty(dataListBean.content)) {
            content.setText(dataListBean.content);
        }
        // The score string is parsed as a float for the star bar, e.g. "4.5" gives four and a half
        // stars.
        star.setRating(Float.parseFloat(dataListBean.score));
        PicassoUtil.setImag(mContext, dataListBean.icon, icon);
        DynamicImageAdapter adapter = new DynamicImageAdapter(mContext, dataListBean.images);
        imageDyanmicGridview.setAdapter(adapter);
        imageDyanmicGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Previews only the tapped image, so the index is always 0 within that
                // single-image set.
                ImagePreview.getInstance()
                        .setContext(mContext)
                        .setIndex(0)
                        .setImage(dataListBean.images.get(position))
                        .start();
            }
        });
        llEvaluate.addView(evalView);
    }

    /**
     * 拼单用户列表
     */
    private void addGroupUser(DataListBean dataListBean) {
        // Inflates one group-buy row with a countdown and a join button and appends it to
        // llGroupUser.
        View evalView = LayoutInflater.from(mContext).inflate(R.layout.item_user_group_goods, null);
        CircleImageView icon = evalView.findViewById(R.id.ivIcon);
        TextView nickName = evalView.findViewById(R.id.tvNickName);
        TextView qty = evalView.findViewById(R.id.tvQty);
        SnapUpCountDownTimerView countDownTimerView = evalView.findViewById(R.id.countDownTimerView);
        TextView tvGoGroup = evalView.findViewById(R.id.tvGoGroup);

        // Joining goes through the hint dialog first; confirming opens the SKU dialog with this
        // group's groupId, so the purchase joins that group.
        tvGoGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示提示信息
                new GroupHintDialog(mContext, dataListBean, new GroupHintDialog.OnSelectListener() {
                    @Override
                    public void onSelcet() {
                        GoodsSkuDialog dialog = new GoodsSkuDialog();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", bean);
                        bundle.putString("productId", productId);
                        bundle.putString("groupId", dataListBean.groupId);
                        dialog.setArguments(bundle);
                        dialog.show(act.getSupportFragmentManager(), "Menu");
                    }
                }).show();
            }
        });
        nickName.setText(dataListBean.nickname);
        qty.setText(dataListBean.qty + "人");

        // With times present the countdown starts from the first three values
        // TimeUtil.formatDuring1 returns; without it the timer is hidden but still takes its
        // space.
        if (dataListBean.times != null) {
            // times must hold a whole number here, since Long.parseLong reads it.
            List<Integer> list = TimeUtil.formatDuring1(Long.parseLong(dataListBean.times));
            countDownTimerView.setTime(list.get(0), list.get(1), list.get(2));
            countDownTimerView.start();
            countDownTimerView.setOnFinishListener(new SnapUpCountDownTimerView.OnFinishListener() {
                @Override
                public void onfinish() {
                    // When the countdown ends the row removes itself from the list.
                    llGroupUser.removeView(evalView);
                }
            });
        } else {
            countDownTimerView.setVisibility(View.INVISIBLE);
        }

        PicassoUtil.setImag(mContext, dataListBean.icon, icon);
        llGroupUser.addView(evalView);
    }

    @Override
    public void onClick(View v) {
        // Default arguments carry just productId; cases that need other arguments build a new
        // bundle.
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        switch (v.getId()) {
            //返回
            case R.id.ivBack:
                act.finishSelf();
                break;
            //分享
            case R.id.ivShare:
                // Fills the shared AppConsts share fields from this product and the invite code
                // before ShareFra is shown.
                AppConsts.SHAREURL = AppConsts.ShareGoodsUrl + productId + "&code=" + AppConsts.inviteCode;
                AppConsts.SHAREDES = tvTitle.getText().toString();
                AppConsts.SHARETITLE = "您的好友分享给您一个商品";
                ShareFra shareFra = new ShareFra();
                shareFra.show(getFragmentManager(), "Menu");
                break;
            //收藏和取消收藏
            case R.id.llCollect:
                // Sends the opposite of the current state, then flips the icon at once without
                // waiting for the reply; collectProduct reverts it on failure.
                if (!isCollect) {
                    collectProduct("1");
                } else {
                    collectProduct("2");
                }
                isCollect = !isCollect;
                if (isCollect) {
                    ivCollect.setImageResource(R.drawable.ic_collected_goods);
                } else {
                    ivCollect.setImageResource(R.drawable.ic_collect_goods);
                }
                break;
            //进入店铺
            case R.id.tvShop:
            case R.id.tvGoShop:
                if (bean == null) { // no detail yet, or it was refused
                    break;
                }
                bundle.putString("Id", bean.shopId);
                ActivitySwitcher.start(act, ShopDetailAct.class, bundle);
                break;
            //领取优惠券
            case R.id.llLq:
                if (bean == null) {
                    break;
                }
                ShopCouponFra shopCouponFra = new ShopCouponFra();
                // Replaces the default bundle, so the coupon dialog receives only shopId.
                bundle = new Bundle();
                bundle.putString("shopId", bean.shopId);
                shopCouponFra.setArguments(bundle);
                shopCouponFra.show(act.getSupportFragmentManager(), "Menu");
                break;
            //联系客服
            case R.id.tvLxkf:
                if (bean == null) {
                    break;
                }
                // Opens a private chat with the shop, using the shop id as target and the shown
                // shop title as the conversation title.
                RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE, bean.shopId, tvShopTitle.getText().toString());
                break;
            //查看商品评价
            case R.id.tvMoreEval:
                // Passes the default bundle, so the review screen receives productId.
                ActivitySwitcher.startFragment(act, GoodsEvaluateFra.class, bundle);
                break;
            //选择规格
            case R.id.tvGg:
            // Spec, group-buy, add-to-cart and buy buttons all open the same SKU dialog with the
            // detail and productId; a group join from the group list adds a groupId.
            case R.id.tvBuy:
            case R.id.tvAddShopCar:
            case R.id.tvBuyCommon:
                if (bean == null) {
                    break;
                }
                GoodsSkuDialog dialog = new GoodsSkuDialog();
                bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                bundle.putString("productId", productId);
                // Forwards the share id only when this screen was opened with one.
                if (shareId != null) {
                    bundle.putString("shareId", shareId);
                }
                dialog.setArguments(bundle);
                dialog.show(act.getSupportFragmentManager(), "Menu");
                break;
            //商品参数
            case R.id.tvCs:
                if (bean == null) {
                    break;
                }
                // Shows the parameters dialog only when the detail has parameters, otherwise a
                // toast.
                if (!ListUtil.isEmpty(bean.parameters)) {
                    GoodsParametersDialogFra fra = new GoodsParametersDialogFra();
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("bean", bean);
                    fra.setArguments(bundle1);
                    fra.show(act.getSupportFragmentManager(), "Menu");
                } else {
                    ToastUtil.show("暂无产品参数");
                }
                break;
            //拼单用户详情
            case R.id.tvMoreUser:
                // The group list arrives only for type "4" products, so before that or for other
                // types the tap does nothing.
                if (groupUsers != null) {
                    GroupUserDialog groupUserDialog = new GroupUserDialog(mContext, groupUsers, new GroupUserDialog.OnSelectListener() {
                        @Override
                        public void onSelcet(int positon) {
                            //显示提示信息
                            new GroupHintDialog(mContext, groupUsers.get(positon), new GroupHintDialog.OnSelectListener() {
                                @Override
                                public void onSelcet() {
                                    GoodsSkuDialog groupSkuDialog = new GoodsSkuDialog();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("bean", bean);
                                    bundle.putString("productId", productId);
                                    bundle.putString("groupId", groupUsers.get(positon).groupId);

                                    groupSkuDialog.setArguments(bundle);
                                    groupSkuDialog.show(act.getSupportFragmentManager(), "Menu");
                                }
                            }).show();
                        }
                    });
                    groupUserDialog.show();
                }
                break;
        }
    }

    /**
     * A pay-success event, registered for in initView, closes this screen.
     */
    @Override
    public void onEvent(EventCenter.HcbEvent event) {
        super.onEvent(event);
        switch (event.type) {
            case EVT_PaySuccess:
                act.finishSelf();
                break;
            default:
                break;
        }
    }

    /**
     * Script-callable object whose showSource hands page HTML to refreshHtmlContent.
     */
    public final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            refreshHtmlContent(html);
        }
    }

    /**
     * Reloads the bound webView with the HTML wrapped by AppUtil.getHtmlData, as UTF-8 text/html.
     */
    private void refreshHtmlContent(String string) {
        webView.loadData(AppUtil.getHtmlData(string), "text/html", "UTF-8");
    }

    /**
     * Title text supplied to the TitleFragment base class.
     */
    @Override
    public String getTitleName() {
        return "商品详情";
    }

}
