/*
 * Shows a two-column product grid filled from Url.productList, with two protected steps that
 * subclasses reuse. initGrid must run after rootView is inflated and before productList, because
 * productList's callback notifies the goodsAdapter that initGrid creates. Both steps share
 * listBeans, which the adapter displays and each response replaces; taps read productId from it to
 * open GoodsDetailFra. The arguments supply shopId for every query, plus the category filter,
 * shopType and the title here.
 */
package com.dorrivik.pdc.ui.fragment.shopping;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.biz.ActivitySwitcher;
import com.dorrivik.pdc.http.SpotsCallBack;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.ui.fragment.TitleFragment;
import com.dorrivik.pdc.ui.fragment.goods.GoodsDetailFra;
import com.dorrivik.pdc.ui.fragment.shopping.adapter.GoodsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * The products of one of a shop's categories (shopCategoryId, categoryName as the title, shopId,
 * shopType) from productList; a tap opens the product.
 */
public class ClassifyGoodsFra extends TitleFragment {

    /**
     * Shared with the adapter and refilled in place on each load, so a tapped position matches the
     * row on screen.
     */
    private List<DataListBean> listBeans = new ArrayList<>();
    private GoodsAdapter goodsAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_classify_goods, container, false);
        initGrid();
        Map<String, Object> map = new HashMap<>();
        // The category id and shopType are the filters here; uid and shopId are added inside
        // productList.
        map.put("shopCategoryId", getArguments().getString("shopCategoryId"));
        map.put("shopType", getArguments().getString("shopType"));
        productList(map);
        return rootView;
    }

    /** The product grid in rootView's recyclerView; a tap opens the product. */
    protected void initGrid() {
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        // A span count of 2 puts two products in each row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        goodsAdapter = new GoodsAdapter(R.layout.item_goods, listBeans);
        recyclerView.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Bundle bundle = new Bundle();
                // The detail screen receives the product id under the key "Id", with a capital I.
                bundle.putString("Id", listBeans.get(position).productId);
                ActivitySwitcher.startFragment(act, GoodsDetailFra.class, bundle);
            }
        });
    }

    /** Shows the products of the shop "shopId" that productList finds with these filters. */
    protected void productList(Map<String, Object> map) {
        // uid and shopId are put into the caller's map, overwriting any same keys, so every query
        // is limited to the shop given in the arguments.
        map.put("uid", userId);
        map.put("shopId", getArguments().getString("shopId"));
        mOkHttpHelper.post_json(mContext, Url.productList, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Clearing before adding makes a new query replace the old results; a second
                // search, for example, shows only its own results.
                listBeans.clear();
                listBeans.addAll(resultBean.dataList);
                goodsAdapter.notifyDataSetChanged();
            }

            // On failure the grid stays as it was.
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public String getTitleName() {
        // The title comes from the arguments. ShopGoodsSearchFra overrides this method, so it
        // needs no categoryName.
        return getArguments().getString("categoryName");
    }
}
