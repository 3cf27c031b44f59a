/*
 * Builds a dialog from dialog_normal with one message and two buttons whose texts come from the
 * constructor. Views are filled in onCreate, so the fields are read when the dialog is first
 * shown.
 */
package com.dorrivik.pdc.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.pdc.R;

/**
 * 通用确认弹窗：一句提示，左右两个按钮，点哪个都先关闭弹窗再通知监听者
 */
public class NormalDialog extends Dialog implements View.OnClickListener {
    private String content;
    private String leftText;
    private String rightText;
    private boolean showLeft;
    /**
     * Optional; while unset, clicks only close the dialog.
     */
    private OnButtonClick onButtonClick;

    /**
     * @param showLeft false 时只显示右边按钮
     */
    public NormalDialog(Context context, String content, String leftText, String rightText, boolean showLeft) {
        super(context);
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
        this.showLeft = showLeft;
    }

    public interface OnButtonClick {
        void OnLeftClick();

        void OnRightClick();
    }

    public void setOnButtonClickListener(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal);
        TextView tvContent = findViewById(R.id.tvContent);
        TextView tvLeft = findViewById(R.id.tvLeft);
        TextView tvRight = findViewById(R.id.tvRight);
        tvContent.setText(content);
        tvLeft.setText(leftText);
        tvRight.setText(rightText);
        // GONE removes the left button from layout, so the right one remains the only choice.
        tvLeft.setVisibility(showLeft ? View.VISIBLE : View.GONE);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the listener runs, so the dialog closes even when no listener is set.
        dismiss();
        if (onButtonClick == null) {
            return;
        }
        // Ids tell the two buttons apart, since both share this one listener.
        if (v.getId() == R.id.tvLeft) {
            onButtonClick.OnLeftClick();
        } else if (v.getId() == R.id.tvRight) {
            onButtonClick.OnRightClick();
        }
    }
}
