/*
 * Builds one row per list entry, in list order, inside llUsers when the dialog is created. Each
 * row's button hands back its index, which the caller maps into the same list it passed in. An
 * empty list leaves only the close button.
 */
package com.dorrivik.pdc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.utils.PicassoUtil;

import java.util.List;

/**
 * All open groups of a product; a row's 去拼单 reports its position to the listener and closes.
 */
public class GroupUserDialog extends Dialog {

    public interface OnSelectListener {
        void onSelcet(int positon);
    }

    private List<DataListBean> list;
    private OnSelectListener listener;

    public GroupUserDialog(Context context, List<DataListBean> list, OnSelectListener listener) {
        super(context);
        this.list = list;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_group_user);
        LinearLayout llUsers = findViewById(R.id.llUsers);
        for (int i = 0; i < list.size(); i++) {
            // A final copy is made on each pass because the click listener created in that pass
            // must keep its own index; the third row reports 2.
            final int position = i;
            DataListBean bean = list.get(i);
            // Inflated against llUsers without attaching, so the row gets llUsers' layout params
            // before addView adds it.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_group_user_dialog, llUsers, false);
            PicassoUtil.setImag(getContext(), bean.icon, (ImageView) row.findViewById(R.id.ivIcon));
            ((TextView) row.findViewById(R.id.tvNickName)).setText(bean.nickname);
            ((TextView) row.findViewById(R.id.tvQty)).setText("还差" + bean.qty + "人");
            row.findViewById(R.id.tvGoGroup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Closes first, then reports; the listener is called without a check, so one
                    // must be given.
                    listener.onSelcet(position);
                }
            });
            llUsers.addView(row);
        }
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
