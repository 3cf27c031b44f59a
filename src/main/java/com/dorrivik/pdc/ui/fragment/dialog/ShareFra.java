package com.dorrivik.pdc.ui.fragment.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dorrivik.pdc.AppConsts;
import com.dorrivik.pdc.R;

/**
 * 分享弹窗：把 AppConsts.SHARETITLE / SHAREDES / SHAREURL 交给系统分享
 */
public class ShareFra extends DialogFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.dialog_share, container, false);
        rootView.findViewById(R.id.tvShare).setOnClickListener(this);
        rootView.findViewById(R.id.tvCancel).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvShare) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, AppConsts.SHARETITLE);
            intent.putExtra(Intent.EXTRA_TEXT, AppConsts.SHAREDES + "\n" + AppConsts.SHAREURL);
            startActivity(Intent.createChooser(intent, AppConsts.SHARETITLE));
        }
        dismiss();
    }
}
