package com.dorrivik.pdc.ui.fragment.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.ui.fragment.TitleFragment;

/**
 * 我的订单: opened from the mine page with the tab "position" (0 to 5); only its title here.
 */
public class UserOrderFra extends TitleFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_user_order, container, false);
        return rootView;
    }

    @Override
    public String getTitleName() {
        return "我的订单";
    }
}
