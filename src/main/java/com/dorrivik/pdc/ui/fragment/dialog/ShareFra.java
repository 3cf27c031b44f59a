/*
 * Bottom sheet with share and cancel buttons; any click dismisses it. The share button first sends
 * the app's share title, plus the description and URL joined by a newline, through the system
 * chooser. Subclasses override share() to send other text while reusing startShare.
 */
package com.dorrivik.pdc.ui.fragment.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrivik.pdc.AppConsts;
import com.dorrivik.pdc.R;

/**
 * 分享弹窗：把 AppConsts.SHARETITLE / SHAREDES / SHAREURL 交给系统分享
 */
public class ShareFra extends BottomDialogFra implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_share, container, false);
        rootView.findViewById(R.id.tvShare).setOnClickListener(this);
        rootView.findViewById(R.id.tvCancel).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Any click other than tvShare only dismisses the sheet.
        if (v.getId() == R.id.tvShare) {
            share();
        }
        dismiss();
    }

    protected void share() {
        startShare(AppConsts.SHARETITLE, AppConsts.SHAREDES + "\n" + AppConsts.SHAREURL);
    }

    protected void startShare(String title, String text) {
        // ACTION_SEND with type text/plain carries the title in EXTRA_SUBJECT and the body in
        // EXTRA_TEXT. The chooser lets the user pick the target app each time.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, "分享"));
    }
}
