/*
 * Shows a submission confirmation whose hint depends on the integer "type" argument.
 */
package com.dorrivik.pdc.ui.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.ui.fragment.TitleFragment;

/**
 * Confirms a finished submission. The "type" argument 0 is a shop or factory application,
 * now waiting for review.
 */
public class SuccessFra extends TitleFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_success, container, false);
        TextView tvHint = rootView.findViewById(R.id.tvHint);
        // getInt returns 0 when "type" is absent, so a missing type also shows the review message.
        // Any other value, such as 1, shows the plain success text.
        if (getArguments().getInt("type") == 0) {
            tvHint.setText("提交成功，请等待平台审核");
        } else {
            tvHint.setText("提交成功");
        }
        return rootView;
    }

    @Override
    public String getTitleName() {
        // The title is the same for every type.
        return "提交成功";
    }
}
