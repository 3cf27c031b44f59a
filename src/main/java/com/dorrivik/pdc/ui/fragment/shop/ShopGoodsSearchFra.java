package com.dorrivik.pdc.ui.fragment.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.biz.ActivitySwitcher;
import com.dorrivik.pdc.http.SpotsCallBack;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.ui.fragment.TitleFragment;
import com.dorrivik.pdc.ui.fragment.goods.GoodsDetailFra;
import com.dorrivik.pdc.ui.fragment.shopping.adapter.GoodsAdapter;
import com.dorrivik.pdc.utils.ListUtil;
import com.dorrivik.pdc.utils.StringUtil;
import com.dorrivik.pdc.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 店内搜索: searches the products of the shop "shopId" by keyword (productList); a tap opens the
 * product.
 */
public class ShopGoodsSearchFra extends TitleFragment {

    private String shopId;
    private EditText etSearch;
    private List<DataListBean> listBeans = new ArrayList<>();
    private GoodsAdapter goodsAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_shop_goods_search, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        shopId = getArguments().getString("shopId");
        etSearch = rootView.findViewById(R.id.etSearch);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        goodsAdapter = new GoodsAdapter(R.layout.item_goods, listBeans);
        recyclerView.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("Id", listBeans.get(position).productId);
            ActivitySwitcher.startFragment(act, GoodsDetailFra.class, bundle);
        });
        rootView.findViewById(R.id.tvSearch).setOnClickListener(v -> {
            String keyword = etSearch.getText().toString().trim();
            if (StringUtil.isEmpty(keyword)) {
                ToastUtil.show("请输入搜索内容");
                return;
            }
            productList(keyword);
        });
    }

    private void productList(String keyword) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        map.put("shopId", shopId);
        map.put("keyword", keyword);
        mOkHttpHelper.post_json(mContext, Url.productList, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                listBeans.clear();
                if (!ListUtil.isEmpty(resultBean.dataList)) {
                    listBeans.addAll(resultBean.dataList);
                } else {
                    ToastUtil.show("暂无相关商品");
                }
                goodsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public String getTitleName() {
        return "店内搜索";
    }
}
