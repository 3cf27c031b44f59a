/*
 * Lists the user's coupons from Url.userCouponList and turns into a picker when opened with a
 * shopId. Both modes post uid. The picker also posts shopId and amount and retitles the screen. On
 * a tap it returns the chosen record to the calling activity as the "bean" extra with RESULT_OK,
 * then closes. Rows are appended to one local list shared by the adapter and the callback.
 */
package com.dorrivik.pdc.ui.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.http.SpotsCallBack;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.ui.fragment.TitleFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * The coupons the user claimed and has not used. Opened with "shopId" and "amount" it is a picker:
 * that shop's coupons the amount allows, and a tapped one goes back as "bean".
 */
public class UserCouponFra extends TitleFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout root is the RecyclerView itself, and it also serves as rootView.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fra_order_list, container, false);
        rootView = recyclerView;
        List<DataListBean> listBeans = new ArrayList<>();
        BaseQuickAdapter<DataListBean, BaseViewHolder> adapter = new BaseQuickAdapter<DataListBean, BaseViewHolder>(R.layout.item_user_coupon, listBeans) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, DataListBean item) {
                helper.setText(R.id.tvUserCouponMoney, "¥" + item.money);
                // Shop and coupon title go on two lines, followed by the threshold. For example,
                // shopTitle A, title B and fullMoney 100 give "A", then "B（满100可用）".
                helper.setText(R.id.tvUserCouponTitle, item.shopTitle + "\n" + item.title + "（满" + item.fullMoney + "可用）");
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        // opened from the mine menu there is no shopId: every coupon, nothing to pick
        if (getArguments().getString("shopId") != null) {
            map.put("shopId", getArguments().getString("shopId"));
            map.put("amount", getArguments().getString("amount"));
            // The picker renames the title bar through the hosting activity's titleTv.
            act.titleTv.setText("选择优惠券");
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // The tapped position indexes listBeans, the same list the adapter shows, so
                    // the returned record is the row that was tapped.
                    act.setResult(Activity.RESULT_OK, new Intent().putExtra("bean", listBeans.get(position)));
                    act.finishSelf();
                }
            });
        }
        // In picker mode the click listener is attached before the request, so rows can be tapped
        // as soon as they arrive.
        mOkHttpHelper.post_json(getContext(), Url.userCouponList, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                listBeans.addAll(resultBean.dataList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
        return rootView;
    }

    @Override
    public String getTitleName() {
        return "优惠券";
    }
}
