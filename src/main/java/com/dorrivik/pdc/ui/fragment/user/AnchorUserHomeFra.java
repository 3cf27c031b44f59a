/*
 * Shows the anchor's home screen and starts a live session on request. Tapping start posts the
 * user id to Url.startLive. On success, the room number and access token from the reply are handed
 * to LiveAct, with the user id as anchorId.
 */
package com.dorrivik.pdc.ui.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.biz.ActivitySwitcher;
import com.dorrivik.pdc.http.SpotsCallBack;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.ui.activity.LiveAct;
import com.dorrivik.pdc.ui.fragment.TitleFragment;
import com.dorrivik.pdc.ui.fragment.dialog.AnchorInfoDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 主播主页：主播信息，开始直播（向服务器取房间号和 accessToken 后打开 LiveAct）
 */
public class AnchorUserHomeFra extends TitleFragment {

    @Override
    public String getTitleName() {
        return "我要直播";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_anchor_user_home, container, false);
        rootView.findViewById(R.id.tvStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLive();
            }
        });
        // Fills the anchor details into the root view, passing userId in both id slots.
        AnchorInfoDialog.anchorInfo(rootView, userId, userId);
        return rootView;
    }

    /**
     * 开播：服务器给出房间号和 accessToken
     */
    private void startLive() {
        // The request body holds only uid; the room number comes back in the reply.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        mOkHttpHelper.post_json(getContext(), Url.startLive, map, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Each success starts LiveAct again with these three strings. Nothing from the
                // reply is kept on this fragment.
                Bundle bundle = new Bundle();
                bundle.putString("roomNum", resultBean.roomNum);
                bundle.putString("anchorId", userId);
                bundle.putString("accessToken", resultBean.accessToken);
                ActivitySwitcher.start(getContext(), LiveAct.class, bundle);
            }

            // The empty onError adds nothing here beyond what SpotsCallBack itself does.
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
