/*
 * Bottom dialog that shows a product's parameters as name/value rows. It reads the serialized
 * ResultBean under the "bean" argument and inflates one item_goods_parameter row into llParameters
 * for each entry of its parameters list, in list order. tvSure closes it.
 */
package com.dorrivik.pdc.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.bean.ResultBean;

/**
 * 产品参数: lists the name and value of each entry of the product's parameters ("bean").
 */
public class GoodsParametersDialogFra extends BottomDialogFra {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_goods_parameters, container, false);
        LinearLayout llParameters = view.findViewById(R.id.llParameters);
        // The caller must put a ResultBean under "bean". With no arguments, or with a null bean or
        // parameters list, this line or the loop below throws.
        ResultBean bean = (ResultBean) getArguments().getSerializable("bean");
        for (DataListBean parameter : bean.parameters) {
            // attachToRoot is false, so the row takes llParameters' layout params but is only
            // added by the addView call below.
            View row = inflater.inflate(R.layout.item_goods_parameter, llParameters, false);
            ((TextView) row.findViewById(R.id.tvName)).setText(parameter.name);
            ((TextView) row.findViewById(R.id.tvValue)).setText(parameter.value);
            llParameters.addView(row);
        }
        view.findViewById(R.id.tvSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
