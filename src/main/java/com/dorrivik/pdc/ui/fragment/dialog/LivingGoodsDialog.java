/*
 * Bottom dialog that only inflates dialog_living_goods. It reads no arguments and sets no
 * listeners, so what it shows is whatever that layout holds.
 */
package com.dorrivik.pdc.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrivik.pdc.R;

/**
 * 直播间商品弹窗：只有标题（调用方传入的 roomId 不用）
 */
public class LivingGoodsDialog extends BottomDialogFra {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_living_goods, container, false);
    }
}
