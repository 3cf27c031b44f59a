/*
 * Fills its layout from the bean's icon, nickname and qty, and reports only a confirmation, so the
 * caller keeps the bean it passed in.
 */
package com.dorrivik.pdc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.utils.PicassoUtil;

/**
 * Asks before joining an open group: whose group it is and how many people it still needs.
 * 确定 calls the listener and closes; 取消 only closes.
 */
public class GroupHintDialog extends Dialog {

    public interface OnSelectListener {
        void onSelcet();
    }

    private DataListBean bean;
    private OnSelectListener listener;

    public GroupHintDialog(Context context, DataListBean bean, OnSelectListener listener) {
        super(context);
        this.bean = bean;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_group_hint);
        ImageView ivIcon = findViewById(R.id.ivIcon);
        TextView tvHint = findViewById(R.id.tvHint);
        PicassoUtil.setImag(getContext(), bean.icon, ivIcon);
        // With nickname "X" and qty "2" the text reads 参与X的拼单，还差2人; qty is shown as sent and never
        // computed.
        tvHint.setText("参与" + bean.nickname + "的拼单，还差" + bean.qty + "人");
        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tvSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, and the listener is called without a
                // null check, so one must be given.
                dismiss();
                listener.onSelcet();
            }
        });
    }
}
