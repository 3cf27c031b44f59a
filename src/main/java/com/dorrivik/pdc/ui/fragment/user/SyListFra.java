/*
 * Lists one page of income records of the kind named by the "type" argument. It builds an empty
 * list and adapter, posts uid, type and page 1 to Url.moneyMingxiList, and appends the reply's
 * records to that list. As a plain Fragment, it reads the uid from SharePrefUtil and gets the HTTP
 * helper as a singleton instead of using inherited fields.
 */
package com.dorrivik.pdc.ui.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.http.OkHttpHelper;
import com.dorrivik.pdc.http.SpotsCallBack;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.utils.SharePrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * One tab of 我的收益: the income records of the "type" argument ("" all, "0" commission,
 * "1" subsidy, "2" activity reward), from moneyMingxiList.
 */
public class SyListFra extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root must itself be a RecyclerView, since it is cast and returned as the
        // whole view.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fra_sy_list, container, false);
        List<DataListBean> list = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each row shows the title, creation date and money text straight from the record.
        BaseQuickAdapter<DataListBean, BaseViewHolder> adapter = new BaseQuickAdapter<DataListBean, BaseViewHolder>(R.layout.item_sy_list, list) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, DataListBean item) {
                helper.setText(R.id.tvTitle, item.title);
                helper.setText(R.id.tvTime, item.createDate);
                helper.setText(R.id.tvMoney, item.money);
            }
        };
        recyclerView.setAdapter(adapter);
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        map.put("type", getArguments().getString("type"));
        // Only page 1 is requested. There is no paging or refresh here, and each new view repeats
        // the request.
        map.put("pageNo", "1");
        OkHttpHelper.getInstance().post_json(getContext(), Url.moneyMingxiList, map, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The callback appends to the same list the adapter holds, so notifyDataSetChanged
                // is what makes the rows appear.
                list.addAll(resultBean.dataList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
        return recyclerView;
    }
}
