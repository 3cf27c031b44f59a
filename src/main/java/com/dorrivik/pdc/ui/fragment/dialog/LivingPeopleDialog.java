/*
 * Bottom dialog listing the viewers of a live room. onCreateView sets up a RecyclerView over the
 * shared list, then posts the roomId argument to roomUserList. On success the returned entries are
 * appended and the adapter is refreshed. Tapping a row hands that viewer's id to the
 * OnConfirmClick listener, which must be set before the tap for the tap to do anything.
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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.http.OkHttpHelper;
import com.dorrivik.pdc.http.SpotsCallBack;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.utils.PicassoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 直播间观众列表弹窗：参数 roomId，列出 roomUserList；点某人把其 id 交给监听者
 */
public class LivingPeopleDialog extends BottomDialogFra {
    /**
     * The adapter reads this same list instance, so appending to it and calling
     * notifyDataSetChanged is enough to show new rows.
     */
    private List<DataListBean> list = new ArrayList<>();
    private OnConfirmClick onConfirmClick;

    /**
     * Receives the id string of the tapped viewer.
     */
    public interface OnConfirmClick {
        void onConform(String content);
    }

    /**
     * Returns this, so the call can be chained right after construction.
     */
    public LivingPeopleDialog setOnConfirmClick(OnConfirmClick onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root of dialog_living_people must itself be a RecyclerView, or this cast fails.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.dialog_living_people, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter<DataListBean, BaseViewHolder> adapter = new BaseQuickAdapter<DataListBean, BaseViewHolder>(R.layout.item_living_people, list) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, DataListBean item) {
                PicassoUtil.setImag(getContext(), item.icon, helper.getView(R.id.ivIcon));
                helper.setText(R.id.tvName, item.nickname);
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // With no listener set, taps on rows do nothing.
                if (onConfirmClick != null) {
                    onConfirmClick.onConform(list.get(position).id);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        Map<String, Object> map = new HashMap<>();
        map.put("roomId", getArguments().getString("roomId"));
        OkHttpHelper.getInstance().post_json(getContext(), Url.roomUserList, map, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Appends without clearing the list first. A null dataList in the response throws
                // here.
                list.addAll(resultBean.dataList);
                adapter.notifyDataSetChanged();
            }

            // Errors are ignored, so the list just stays as it was.
            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
        return recyclerView;
    }
}
