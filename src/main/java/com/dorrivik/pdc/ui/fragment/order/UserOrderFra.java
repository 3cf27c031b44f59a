/*
 * Lists orders in a RecyclerView that is itself the root view. onCreateView builds a
 * BaseQuickAdapter over listBeans, wires the cancel button, registers for EVT_DOORDER and loads
 * the list. getList posts to Url.orderList and replaces listBeans wholesale, so each load shows
 * the server's current set. A cancel tap opens CancelOrderFra with type "1" and the order id. Any
 * EVT_DOORDER event, whatever sends it, calls getList again.
 */
package com.dorrivik.pdc.ui.fragment.order;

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
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.biz.ActivitySwitcher;
import com.dorrivik.pdc.biz.EventCenter;
import com.dorrivik.pdc.http.SpotsCallBack;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.ui.fragment.TitleFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 我的订单: the user's orders of the state that "position" picks (0 all, 1 待付款 ... 5 售后, as
 * the mine page's badges count them). An unpaid one can be cancelled; EVT_DOORDER reloads.
 */
public class UserOrderFra extends TitleFragment {

    /** The order states "0" to "5". */
    private static final String[] STATES = {"已取消", "待付款", "待发货", "待收货", "待评价", "售后"};

    /**
     * The adapter holds this same list, so getList changes it in place and then calls
     * notifyDataSetChanged rather than handing over a new list.
     */
    private final List<DataListBean> listBeans = new ArrayList<>();
    private BaseQuickAdapter<DataListBean, BaseViewHolder> adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root is cast to RecyclerView, so fra_order_list must have a RecyclerView as
        // its top element.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fra_order_list, container, false);
        rootView = recyclerView;
        adapter = new BaseQuickAdapter<DataListBean, BaseViewHolder>(R.layout.item_user_order, listBeans) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, DataListBean item) {
                // state must be a numeral from 0 to 5, which indexes STATES; for example "3" shows
                // 待收货. The amount is printed exactly as received.
                helper.setText(R.id.tvOrder, "订单号：" + item.id + "  ¥" + item.amount + "  " + STATES[Integer.parseInt(item.state)]);
                // Only unpaid orders, state "1", show the cancel button.
                helper.getView(R.id.tvCancel).setVisibility("1".equals(item.state) ? View.VISIBLE : View.GONE);
            }
        };
        adapter.addChildClickViewIds(R.id.tvCancel);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> a, @NonNull View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                // The child-click position indexes listBeans directly, because the adapter shows
                // that list unfiltered.
                bundle.putString("orderId", listBeans.get(position).id);
                ActivitySwitcher.startFragment(mContext, CancelOrderFra.class, bundle);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // This registration is what routes EVT_DOORDER to onEvent below.
        eventCenter.registEvent(this, EventCenter.EventType.EVT_DOORDER);
        getList();
        return rootView;
    }

    private void getList() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        int position = getArguments().getInt("position");
        // Position 0 sends no state filter and so asks for all orders. Positions 1 to 5 are sent
        // as the strings "1" to "5"; for example position 2 asks for state "2", 待发货.
        if (position > 0) {
            map.put("state", String.valueOf(position));
        }
        mOkHttpHelper.post_json(getContext(), Url.orderList, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Clearing before adding means repeated loads never duplicate rows.
                listBeans.clear();
                listBeans.addAll(resultBean.dataList);
                adapter.notifyDataSetChanged();
            }

            // On failure the previous rows stay on screen.
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public void onEvent(EventCenter.HcbEvent event) {
        // Any other event type that reaches this fragment is ignored.
        if (event.type == EventCenter.EventType.EVT_DOORDER) {
            getList();
        }
    }

    @Override
    public String getTitleName() {
        return "我的订单";
    }
}
