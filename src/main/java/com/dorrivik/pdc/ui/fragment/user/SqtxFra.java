/*
 * Shows the withdrawal screen, writing the four argument strings balance, minMoney, sxfScale and
 * extraFee under their labels. The values are shown as passed, with no arithmetic.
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
 * 申请提现: shows the balance and the withdrawal terms handed to it (balance, minMoney, sxfScale,
 * extraFee).
 */
public class SqtxFra extends TitleFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_sqtx, container, false);
        // getString with a default of "" also covers a key that is missing or mapped to null. In
        // that case a label stands alone, for example 可提现余额： with nothing after it. The arguments
        // bundle itself must be set.
        Bundle args = getArguments();
        ((TextView) rootView.findViewById(R.id.tvBalance)).setText("可提现余额：" + args.getString("balance", ""));
        ((TextView) rootView.findViewById(R.id.tvMinMoney)).setText("最低提现金额：" + args.getString("minMoney", ""));
        ((TextView) rootView.findViewById(R.id.tvSxfScale)).setText("手续费比例：" + args.getString("sxfScale", ""));
        ((TextView) rootView.findViewById(R.id.tvExtraFee)).setText("额外手续费：" + args.getString("extraFee", ""));
        return rootView;
    }

    @Override
    public String getTitleName() {
        return "申请提现";
    }
}
