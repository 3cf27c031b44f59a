/*
 * Lets a viewer pick and send a gift. onCreateView fills a four-column grid from Url.giftList.
 * Each tap records the index and tells the optional listener. The send button posts the selected
 * gift to Url.giveGift. On success, a GiveGiftEvent is posted and the dialog closes. The room id
 * has to come in the arguments before sending, and a gift has to be selected, or only a toast is
 * shown.
 */
package com.dorrivik.pdc.ui.fragment.dialog;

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
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.pdc.AppConsts;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.event.GiveGiftEvent;
import com.dorrivik.pdc.http.OkHttpHelper;
import com.dorrivik.pdc.http.SpotsCallBack;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.utils.PicassoUtil;
import com.dorrivik.pdc.utils.SharePrefUtil;
import com.dorrivik.pdc.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 礼物弹窗：参数 roomId。选中的礼物交给监听者；赠送时由服务器从余额里扣礼物价格，成功后发 GiveGiftEvent
 */
public class GiftDialog extends BottomDialogFra {
    /**
     * The gifts the grid shows. The adapter reads this list directly, and the server reply is
     * appended to it.
     */
    private List<DataListBean> list = new ArrayList<>();
    /**
     * Index into list of the highlighted gift; -1 means nothing is selected yet, which blocks
     * sending.
     */
    private int selected = -1;
    /**
     * Optional; when it is null, taps only change the highlight.
     */
    private OnConfirmClick onConfirmClick;

    public interface OnConfirmClick {
        /**
         * Called on every tap with the tapped gift, before and apart from any sending.
         */
        void onConform(DataListBean dataListBean);
    }

    /**
     * Returns the dialog itself so the setter can be chained, for example before show().
     */
    public GiftDialog setOnConfirmClick(OnConfirmClick onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_gift, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        BaseQuickAdapter<DataListBean, BaseViewHolder> adapter = new BaseQuickAdapter<DataListBean, BaseViewHolder>(R.layout.item_live_gift, list) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, DataListBean item) {
                PicassoUtil.setImag(getContext(), item.image, helper.getView(R.id.ivImage));
                helper.setText(R.id.tvTitle, item.title);
                helper.setText(R.id.tvPrice, item.price);
                // The selected row gets the highlight color and every other row gets 0, which is
                // transparent. Both branches are needed because recycled rows would otherwise keep
                // an old highlight.
                helper.itemView.setBackgroundColor(helper.getAdapterPosition() == selected ? 0xFFFF4F6E : 0);
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The whole grid is redrawn, so the previously highlighted row loses its color and
                // the new one gains it.
                selected = position;
                adapter.notifyDataSetChanged();
                if (onConfirmClick != null) {
                    onConfirmClick.onConform(list.get(position));
                }
            }
        });
        recyclerView.setAdapter(adapter);
        rootView.findViewById(R.id.tvSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With selected still -1, the send button only shows a toast and makes no request.
                if (selected < 0) {
                    ToastUtil.show("请选择礼物");
                } else {
                    giveGift(list.get(selected));
                }
            }
        });
        Map<String, Object> map = new HashMap<>();
        // The user id, or "" if none is stored.
        map.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        OkHttpHelper.getInstance().post_json(getContext(), Url.giftList, map, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Appends the server's gifts and redraws; on failure the grid stays empty.
                list.addAll(resultBean.dataList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
        return rootView;
    }

    /**
     * Sends the gift with the user id, the room id from the arguments, the anchor id from
     * AppConsts and the gift id.
     */
    private void giveGift(DataListBean gift) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        // Reads the "roomId" argument, so the dialog needs its arguments set before a send.
        map.put("roomId", getArguments().getString("roomId"));
        map.put("anchorId", AppConsts.anchorId);
        map.put("giftId", gift.id);
        OkHttpHelper.getInstance().post_json(getContext(), Url.giveGift, map, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Listeners get the gift that was sent. dismissAllowingStateLoss avoids an
                // exception if the activity has already saved its state when the reply arrives.
                EventBus.getDefault().post(new GiveGiftEvent(gift));
                dismissAllowingStateLoss();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }
}
