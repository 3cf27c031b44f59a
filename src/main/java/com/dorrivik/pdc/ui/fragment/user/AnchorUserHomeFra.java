package com.dorrivik.pdc.ui.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.biz.ActivitySwitcher;
import com.dorrivik.pdc.http.BaseCallback;
import com.dorrivik.pdc.http.SpotsCallBack;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.ui.activity.LiveAct;
import com.dorrivik.pdc.ui.fragment.TitleFragment;
import com.dorrivik.pdc.utils.PicassoUtil;
import com.dorrivik.pdc.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 主播主页：主播信息，开始直播（向服务器取房间号和 accessToken 后打开 LiveAct）
 */
public class AnchorUserHomeFra extends TitleFragment implements View.OnClickListener {
    private ImageView ivIcon;
    private TextView tvName;
    private TextView tvGifts;
    private TextView tvStart;

    @Override
    public String getTitleName() {
        return "我要直播";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_anchor_user_home, container, false);
        ivIcon = rootView.findViewById(R.id.ivIcon);
        tvName = rootView.findViewById(R.id.tvName);
        tvGifts = rootView.findViewById(R.id.tvGifts);
        tvStart = rootView.findViewById(R.id.tvStart);
        tvStart.setOnClickListener(this);
        anchorInfo();
        return rootView;
    }

    private void anchorInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        mOkHttpHelper.post_json(getContext(), Url.anchorInfo, map, new BaseCallback<ResultBean>() {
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
                if (getView() == null) {
                    return;
                }
                PicassoUtil.setImag(getContext(), resultBean.icon, ivIcon);
                tvName.setText(resultBean.nickname);
                tvGifts.setText("礼物：" + resultBean.gifts);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvStart) {
            startLive();
        }
    }

    /**
     * 开播：服务器给出房间号和 accessToken
     */
    private void startLive() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        mOkHttpHelper.post_json(getContext(), Url.startLive, map, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                Bundle bundle = new Bundle();
                bundle.putString("roomNum", resultBean.roomNum);
                bundle.putString("anchorId", userId);
                bundle.putString("accessToken", resultBean.accessToken);
                ActivitySwitcher.start(getContext(), LiveAct.class, bundle);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                ToastUtil.show(e != null && e.getMessage() != null ? e.getMessage() : "开播失败");
            }
        });
    }
}
