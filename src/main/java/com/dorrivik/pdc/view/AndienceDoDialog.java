/*
 * Builds a dialog from dialog_andience_do showing a viewer's avatar and nickname, with the llDo
 * row holding tvJy and tvRemove shown only when isAnchor is true. Either button closes the dialog,
 * then calls the matching method of the listener set by setOnButtonClickListener.
 */
package com.dorrivik.pdc.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.utils.PicassoUtil;

/**
 * 直播间观众操作弹窗：显示观众头像昵称；主播可禁言、踢出
 */
public class AndienceDoDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String icon;
    private String nickname;
    private boolean isAnchor;
    /**
     * Optional; it may be set before or after show, since it is read only at click time.
     */
    private OnButtonClick onButtonClick;

    /**
     * @param isAnchor true 时显示禁言、踢出按钮
     */
    public AndienceDoDialog(Context context, String icon, String nickname, boolean isAnchor) {
        super(context);
        this.mContext = context;
        this.icon = icon;
        this.nickname = nickname;
        this.isAnchor = isAnchor;
    }

    public interface OnButtonClick {
        void OnJyClick();

        void OnRemoveClick();
    }

    public void setOnButtonClickListener(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_andience_do);
        ImageView ivIcon = findViewById(R.id.ivIcon);
        TextView tvName = findViewById(R.id.tvName);
        View llDo = findViewById(R.id.llDo);
        // An empty icon url clears the image instead of loading one.
        PicassoUtil.setImag(mContext, icon, ivIcon);
        tvName.setText(nickname);
        // GONE hides the row and frees its space, so a viewer sees only the avatar and name.
        llDo.setVisibility(isAnchor ? View.VISIBLE : View.GONE);
        findViewById(R.id.tvJy).setOnClickListener(this);
        findViewById(R.id.tvRemove).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the callback, so the dialog closes even when no listener is set.
        dismiss();
        if (onButtonClick == null) {
            return;
        }
        if (v.getId() == R.id.tvJy) {
            onButtonClick.OnJyClick();
        } else if (v.getId() == R.id.tvRemove) {
            onButtonClick.OnRemoveClick();
        }
    }
}
