/*
 * Builds the address screen inside NaviActivity. onCreateView makes a RecyclerView with an adapter
 * over a local list, adds a select-on-tap handler only in select mode, and posts the user's uid to
 * Url.addressList. The reply is appended to the same list the adapter shows. Each view creation
 * sends a new request into a new list.
 */
package com.dorrivik.pdc.ui.fragment.address;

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
 * The user's addresses. With "isSelect" true a tapped one goes back to the caller as "data".
 */
public class AddressListFra extends TitleFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root of fra_order_list is itself the RecyclerView, so it is cast and used as the
        // whole view.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fra_order_list, container, false);
        rootView = recyclerView;
        // This one list is shared by the adapter, the tap handler and the network callback.
        // Appending to it and notifying the adapter is how the rows appear.
        List<DataListBean> listBeans = new ArrayList<>();
        BaseQuickAdapter<DataListBean, BaseViewHolder> adapter = new BaseQuickAdapter<DataListBean, BaseViewHolder>(R.layout.item_order_address, listBeans) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, DataListBean item) {
                // A row reads name, two spaces, phone, and "  默认" only when state is exactly "1".
                // For example, A, 123 and state "1" give "A  123  默认".
                helper.setText(R.id.tvAddrName, item.username + "  " + item.phone + ("1".equals(item.state) ? "  默认" : ""));
                // The four parts are joined with no separator between them.
                helper.setText(R.id.tvAddrContent, item.province + item.city + item.district + item.content);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // opened from the mine menu there is no isSelect: a plain list
        if (getArguments().getBoolean("isSelect")) {
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // The tapped address goes back through the container activity, which is only
                    // set when the fragment is attached to a NaviActivity. The container then
                    // closes and the caller receives RESULT_OK with the address under "data".
                    act.setResult(Activity.RESULT_OK, new Intent().putExtra("data", listBeans.get(position)));
                    act.finishSelf();
                }
            });
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        mOkHttpHelper.post_json(getContext(), Url.addressList, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The server's dataList is appended to the list the adapter reads, then a full
                // refresh shows it.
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
        // NaviActivity reads this when it adds the fragment and shows it in its title bar.
        return "收货地址";
    }
}
