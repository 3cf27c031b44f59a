/*
 * Builds a static notice page purely from its arguments. The icon URL goes through PicassoUtil
 * into ivIcon and the name into tvName. tvBack calls act.finishSelf(). No network request or
 * shared state is involved.
 */
package com.dorrivik.pdc.ui.fragment.living;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.ui.fragment.TitleFragment;
import com.dorrivik.pdc.utils.PicassoUtil;

/**
 * 被主播踢出直播间：显示主播头像和昵称（参数 anchorIcon、anchorName）
 */
public class KickoutFra extends TitleFragment {

    @Override
    public String getTitleName() {
        return "直播间";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_kickout, container, false);
        ImageView ivIcon = rootView.findViewById(R.id.ivIcon);
        TextView tvName = rootView.findViewById(R.id.tvName);
        // The caller must supply the arguments. Both keys are read with getString, so an absent
        // key yields null rather than a default.
        Bundle args = getArguments();
        PicassoUtil.setImag(getContext(), args.getString("anchorIcon"), ivIcon);
        tvName.setText(args.getString("anchorName"));
        rootView.findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.finishSelf();
            }
        });
        return rootView;
    }
}
