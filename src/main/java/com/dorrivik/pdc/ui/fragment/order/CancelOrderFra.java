/*
 * Shows a list of reasons loaded from the server and lets the user pick one, then either cancels
 * an order with it or hands it back to the calling activity. The "type" argument picks the mode:
 * "1" reads an orderId and posts a cancel request, and any other value returns the reason as an
 * activity result. The same type is sent when loading the reason list. The field reason is written
 * by the item-click listener and read by the confirm click, so confirming does nothing but show a
 * toast until an item has been tapped.
 */
package com.dorrivik.pdc.ui.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.ReasonListBean;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.biz.EventCenter;
import com.dorrivik.pdc.http.SpotsCallBack;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.ui.fragment.TitleFragment;
import com.dorrivik.pdc.ui.fragment.order.adapter.ReasonAdapter;
import com.dorrivik.pdc.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class CancelOrderFra extends TitleFragment implements View.OnClickListener {
    /**
     * Read from arguments only when type is "1", so it stays null in pick mode.
     */
    private String orderId;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;
    ReasonAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so appending to it and then notifying is
     * how loaded reasons reach the screen.
     */
    List<String> listBeans;
    /**
     * Last tapped reason; null until the first tap, which blocks confirmation.
     */
    private String reason;
    private String type;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_cancle_order, container, false);
        // Binding must happen before initView, which uses recyclerView and tvConfirm.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        // The fragment must be started with an arguments bundle; getArguments() returns null
        // otherwise and this call throws.
        type = getArguments().getString("type");
        if (type != null && type.equals("1")) {
            orderId = getArguments().getString("orderId");
            act.titleTv.setText("取消订单");
        } else {
            act.titleTv.setText("选择原因");
        }

        tvConfirm.setOnClickListener(this);

        listBeans = new ArrayList<>();


        adapter = new ReasonAdapter(mContext, listBeans);
        adapter.setOnItemClickListener(new ReasonAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int i) {
                // Each tap overwrites the previous choice, so only the last tapped item is
                // submitted.
                reason=listBeans.get(i);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // Called after the adapter is attached so the notify in the callback reaches the
        // RecyclerView.
        getList();
    }

    private void getList() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        mOkHttpHelper.post_json(getContext(), Url.reasonList, map, new SpotsCallBack<ReasonListBean>(mContext) {
            @Override
            public void onSuccess(Response response, ReasonListBean reasonListBean) {
                // A null dataList leaves the list empty, but the adapter is still notified.
                if (reasonListBean.dataList != null) {
                    listBeans.addAll(reasonListBean.dataList);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Sends uid, orderId and the chosen reason; on success it broadcasts EVT_DOORDER and then
     * closes the host activity.
     */
    private void cancelOrder(String reason) {
        Map<String, Object> map = new HashMap<>();

        map.put("uid", userId);
        map.put("orderId", orderId);
        map.put("reason", reason);
        mOkHttpHelper.post_json(getContext(), Url.cancelOrder, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                eventCenter.sendType(EventCenter.EventType.EVT_DOORDER);
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the binding throws if unbind is called a second time.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvConfirm:
                if (reason != null) {
                    // The constant goes first so a null type falls through to pick mode instead of
                    // throwing.
                    if ("1".equals(type)) {
                        cancelOrder(reason);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("reason", reason);
                        // Pick mode returns the reason under the "reason" extra with result code
                        // 1.
                        act.setResult(1, intent);
                        act.finishSelf();
                    }

                } else {
                    ToastUtil.show("请选择原因");
                }
                break;
        }
    }

    @Override
    public String getTitleName() {
        // Returns the fixed cancel title whatever the type; initView sets act.titleTv separately
        // for each mode.
        return "取消订单";
    }
}
