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

import com.dorrivik.pdc.AppConsts;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.event.AttentAnchorEvent;
import com.dorrivik.pdc.http.BaseCallback;
import com.dorrivik.pdc.http.OkHttpHelper;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.utils.PicassoUtil;
import com.dorrivik.pdc.utils.SharePrefUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 直播间主播信息弹窗：主播头像、昵称、礼物数；观众可点关注（发 AttentAnchorEvent，由直播间去关注/取关）
 */
public class AnchorInfoDialog extends DialogFragment {
    private View rootView;
    private ImageView ivIcon;
    private TextView tvName;
    private TextView tvGifts;
    private TextView tvAtten;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_anchor_info, container, false);
        ivIcon = rootView.findViewById(R.id.ivIcon);
        tvName = rootView.findViewById(R.id.tvName);
        tvGifts = rootView.findViewById(R.id.tvGifts);
        tvAtten = rootView.findViewById(R.id.tvAtten);

        // 主播自己打开时不显示关注
        String uid = SharePrefUtil.getString(getContext(), "uid", "");
        tvAtten.setVisibility(uid.equals(AppConsts.anchorId) ? View.GONE : View.VISIBLE);
        tvAtten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AttentAnchorEvent());
                dismiss();
            }
        });
        anchorInfo();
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

    private void anchorInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        map.put("otherId", AppConsts.anchorId);
        OkHttpHelper.getInstance().post_json(getContext(), Url.anchorInfo, map, new BaseCallback<ResultBean>() {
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
                tvAtten.setText("1".equals(resultBean.isAtte) ? "取消关注" : "关注");
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }
}
