/*
 * Shows the anchor of the current room in a bottom dialog. The view is inflated, the follow button
 * is hidden when the viewer is the anchor, and the static anchorInfo() fills the views from the
 * server. A tap on follow does not call the server from here: it posts an AttentAnchorEvent on the
 * default EventBus and closes the dialog. anchorInfo() is static and takes any root view, so
 * another screen with the same view ids can reuse it.
 */
package com.dorrivik.pdc.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrivik.pdc.AppConsts;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.event.AttentAnchorEvent;
import com.dorrivik.pdc.http.OkHttpHelper;
import com.dorrivik.pdc.http.SpotsCallBack;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.utils.PicassoUtil;
import com.dorrivik.pdc.utils.SharePrefUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 直播间主播信息弹窗：主播头像、昵称、礼物数；观众可点关注（发 AttentAnchorEvent，由直播间去关注/取关）
 */
public class AnchorInfoDialog extends BottomDialogFra {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_anchor_info, container, false);
        TextView tvAtten = rootView.findViewById(R.id.tvAtten);
        // The stored user id, or "" when there is none. An empty id never equals a real anchor id,
        // so the button stays visible.
        String uid = SharePrefUtil.getString(getContext(), "uid", "");
        // 主播自己打开时不显示关注
        tvAtten.setVisibility(uid.equals(AppConsts.anchorId) ? View.GONE : View.VISIBLE);
        tvAtten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The room that receives this event decides between follow and unfollow; the
                // dialog closes right away without waiting for any result.
                EventBus.getDefault().post(new AttentAnchorEvent());
                dismiss();
            }
        });
        // The label of the follow button is set later from the server's isAtte value, so it shows
        // its layout default until the reply arrives.
        anchorInfo(rootView, uid, AppConsts.anchorId);
        return rootView;
    }

    /** Shows anchorInfo's icon, name, gifts and follow state in the views of rootView that have them. */
    public static void anchorInfo(View rootView, String uid, String otherId) {
        // Sends uid and otherId to Url.anchorInfo; the reply fills the views found under rootView.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("otherId", otherId);
        OkHttpHelper.getInstance().post_json(rootView.getContext(), Url.anchorInfo, map, new SpotsCallBack<ResultBean>(rootView.getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // ivIcon, tvName and tvGifts are looked up without a null check, so any rootView
                // passed in must contain all three.
                PicassoUtil.setImag(rootView.getContext(), resultBean.icon, rootView.findViewById(R.id.ivIcon));
                ((TextView) rootView.findViewById(R.id.tvName)).setText(resultBean.nickname);
                ((TextView) rootView.findViewById(R.id.tvGifts)).setText("礼物：" + resultBean.gifts);
                // tvAtten is optional: a root view without it still gets the other fields filled.
                TextView tvAtten = rootView.findViewById(R.id.tvAtten);
                if (tvAtten != null) {
                    // Only the value "1" counts as already followed and shows "取消关注"; any other
                    // value, including null, shows "关注".
                    tvAtten.setText("1".equals(resultBean.isAtte) ? "取消关注" : "关注");
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }
}
