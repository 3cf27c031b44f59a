package com.dorrivik.pdc.ui.fragment.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.pdc.AppConsts;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.event.GiveGiftEvent;
import com.dorrivik.pdc.http.BaseCallback;
import com.dorrivik.pdc.http.OkHttpHelper;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.utils.PicassoUtil;
import com.dorrivik.pdc.utils.SharePrefUtil;
import com.dorrivik.pdc.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 礼物弹窗：参数 roomId。列出礼物和余额；选中的礼物交给监听者；
 * 赠送时由服务器从余额里扣礼物价格，成功后发 GiveGiftEvent
 */
public class GiftDialog extends DialogFragment {
    private List<DataListBean> list = new ArrayList<>();
    private GiftAdapter adapter;
    private TextView tvBalance;
    private TextView tvSend;
    private int selected = -1;
    private String roomId;
    private OnConfirmClick onConfirmClick;

    public interface OnConfirmClick {
        void onConform(DataListBean dataListBean);
    }

    public GiftDialog setOnConfirmClick(OnConfirmClick onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.dialog_gift, container, false);
        roomId = getArguments() == null ? "" : getArguments().getString("roomId");
        tvBalance = rootView.findViewById(R.id.tvBalance);
        tvSend = rootView.findViewById(R.id.tvSend);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new GiftAdapter();
        recyclerView.setAdapter(adapter);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected < 0) {
                    ToastUtil.show("请选择礼物");
                    return;
                }
                giveGift(list.get(selected));
            }
        });
        giftList();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    private void giftList() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        OkHttpHelper.getInstance().post_json(getContext(), Url.giftList, map, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                list.clear();
                if (resultBean.dataList != null) {
                    list.addAll(resultBean.dataList);
                }
                selected = -1;
                if (getView() != null) {
                    tvBalance.setText("余额：" + resultBean.balance);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    private void giveGift(final DataListBean gift) {
        tvSend.setEnabled(false);
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        map.put("roomId", roomId);
        map.put("anchorId", AppConsts.anchorId);
        map.put("giftId", gift.id);
        OkHttpHelper.getInstance().post_json(getContext(), Url.giveGift, map, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                tvSend.setEnabled(true);
                ToastUtil.show("网络异常，赠送失败");
            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                EventBus.getDefault().post(new GiveGiftEvent(gift));
                dismissAllowingStateLoss();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                tvSend.setEnabled(true);
                ToastUtil.show(e != null && e.getMessage() != null ? e.getMessage() : "赠送失败");
            }
        });
    }

    class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_gift, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            DataListBean bean = list.get(position);
            PicassoUtil.setImag(getContext(), bean.image, holder.ivImage);
            holder.tvTitle.setText(bean.title);
            holder.tvPrice.setText(bean.price);
            // 选中的礼物用底色区分
            holder.itemView.setBackgroundColor(position == selected ? 0xFFFF4F6E : 0x00000000);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = holder.getAdapterPosition();
                    notifyDataSetChanged();
                    if (onConfirmClick != null) {
                        onConfirmClick.onConform(list.get(selected));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            ImageView ivImage;
            TextView tvTitle;
            TextView tvPrice;

            Holder(View itemView) {
                super(itemView);
                ivImage = itemView.findViewById(R.id.ivImage);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvPrice = itemView.findViewById(R.id.tvPrice);
            }
        }
    }
}
