package com.dorrivik.pdc.ui.fragment.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.ui.fragment.TitleFragment;

/**
 * 店铺动态 (更多动态 on the shop page): a titled page only.
 */
public class ShopDynamicFra extends TitleFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_shop_dynamic, container, false);
        return rootView;
    }

    @Override
    public String getTitleName() {
        return "店铺动态";
    }
}
