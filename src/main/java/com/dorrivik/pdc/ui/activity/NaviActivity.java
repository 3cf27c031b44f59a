package com.dorrivik.pdc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.ui.fragment.TitleFragment;

/**
 * The container of the fragment screens: a title bar (back button, titleTv) over one fragment
 * created from its class name with the bundle it was given.
 */
public class NaviActivity extends BaseFragAct {

    static final String EXTRA_FRAGMENT = "fragment";
    static final String EXTRA_BUNDLE = "bundle";

    public TextView titleTv;
    private View naviBar;
    private Fragment fragment;

    public static Intent intentFor(Context context, Class<?> fragmentClass, Bundle bundle) {
        Intent intent = new Intent(context, NaviActivity.class);
        intent.putExtra(EXTRA_FRAGMENT, fragmentClass.getName());
        if (bundle != null) {
            intent.putExtra(EXTRA_BUNDLE, bundle);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_navi);
        naviBar = findViewById(R.id.naviBar);
        titleTv = findViewById(R.id.titleTv);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (savedInstanceState != null) {
            fragment = getSupportFragmentManager().findFragmentById(R.id.flContainer);
        } else {
            Bundle args = getIntent().getBundleExtra(EXTRA_BUNDLE);
            fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra(EXTRA_FRAGMENT));
            fragment.setArguments(args != null ? args : new Bundle());
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commit();
        }
        if (fragment instanceof TitleFragment) {
            // Set before the fragment's view is made, so a fragment may still change it.
            titleTv.setText(((TitleFragment) fragment).getTitleName());
        }
    }

    /** Hides the title bar (screens that draw their own). */
    public void hindNaviBar() {
        naviBar.setVisibility(View.GONE);
    }

    public void finishSelf() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests started by the activity itself (pickers, startFrgForResult) carry no fragment
        // index in the high bits; the screen's fragment waits for them.
        if ((requestCode & 0xffff0000) == 0 && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
