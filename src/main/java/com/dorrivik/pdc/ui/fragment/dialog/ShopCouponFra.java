/*
 * Bottom dialog listing a shop's coupons and letting the user claim them. onCreateView reads
 * shopId, attaches a ShopCouponAdapter over the coupons list and registers tvLq as a child click
 * target. It then loads shopCouponList with the shop and the stored uid. Tapping tvLq on a row
 * posts that coupon's id and the uid to addCoupon, and a success shows a toast. The list is not
 * reloaded after a claim.
 */
package com.dorrivik.pdc.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.http.OkHttpHelper;
import com.dorrivik.pdc.http.SpotsCallBack;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.ui.activity.adapter.ShopCouponAdapter;
import com.dorrivik.pdc.utils.SharePrefUtil;
import com.dorrivik.pdc.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 领券: the coupons of the shop "shopId" (shopCouponList); 领取 claims one with addCoupon.
 */
public class ShopCouponFra extends BottomDialogFra {

    /**
     * Backs the adapter; the load callback fills this list in place.
     */
    private List<DataListBean> coupons = new ArrayList<>();
    private ShopCouponAdapter adapter;
    private String shopId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fra_shop_coupon, container, false);
        // Must be read before shopCouponList runs, because that request sends it.
        shopId = getArguments().getString("shopId");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ShopCouponAdapter(R.layout.item_coupon_shop, coupons);
        recyclerView.setAdapter(adapter);
        // Without this registration, the child click listener below is not called for tvLq taps.
        adapter.addChildClickViewIds(R.id.tvLq);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // position is used as an index into coupons, the adapter's own data list.
                addCoupon(coupons.get(position).couponId);
            }
        });
        shopCouponList();
        return recyclerView;
    }

    private void shopCouponList() {
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", shopId);
        // uid falls back to an empty string when none is stored, and is sent that way.
        map.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        OkHttpHelper.getInstance().post_json(getContext(), Url.shopCouponList, map, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                coupons.addAll(resultBean.dataList);
                adapter.notifyDataSetChanged();
            }

            // Load failures are ignored; the list stays empty.
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private void addCoupon(String couponId) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        map.put("couponId", couponId);
        OkHttpHelper.getInstance().post_json(getContext(), Url.addCoupon, map, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                ToastUtil.show("领取成功！");
            }

            // Claim failures are ignored, so no toast is shown.
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
