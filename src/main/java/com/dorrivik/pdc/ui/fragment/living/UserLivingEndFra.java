/*
 * Builds an end-of-live summary from its arguments alone. The viewer count string gets 人观看
 * appended, and a follow label appears only when the caller passed isAttent. tvBack calls
 * act.finishSelf().
 */
package com.dorrivik.pdc.ui.fragment.living;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.ui.fragment.TitleFragment;

/**
 * 直播结束：显示观看人数（参数 peopleNum）；观众进入时（带 isAttent）显示是否已关注主播
 */
public class UserLivingEndFra extends TitleFragment {

    @Override
    public String getTitleName() {
        return "直播已结束";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_user_living_end, container, false);
        TextView tvPeopleNum = rootView.findViewById(R.id.tvPeopleNum);
        TextView tvAtten = rootView.findViewById(R.id.tvAtten);
        Bundle args = getArguments();
        // peopleNum is read as a String, so the caller must store it with putString for the count
        // to appear.
        tvPeopleNum.setText(args.getString("peopleNum") + "人观看");
        // The key's presence, not its value, decides visibility. A missing isAttent hides tvAtten
        // with GONE, so it takes no space. true shows 已关注 and false shows 关注.
        if (args.containsKey("isAttent")) {
            tvAtten.setVisibility(View.VISIBLE);
            tvAtten.setText(args.getBoolean("isAttent") ? "已关注" : "关注");
        } else {
            tvAtten.setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.finishSelf();
            }
        });
        return rootView;
    }
}
