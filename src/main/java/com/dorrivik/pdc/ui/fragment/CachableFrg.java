/*
 * A base fragment that builds its view once and returns the same view object every time
 * onCreateView is called. Subclasses supply rootLayout() and initView(), and initView() runs only
 * after the Butter Knife fields are bound. The user id is read on attach, so it is ready before
 * the first view is made.
 */
package com.dorrivik.pdc.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dorrivik.pdc.biz.EventCenter;
import com.dorrivik.pdc.http.OkHttpHelper;
import com.dorrivik.pdc.utils.SharePrefUtil;

import butterknife.ButterKnife;

/**
 * A page that keeps its view: the first onCreateView inflates rootLayout(), binds ButterKnife and
 * calls initView(); a later one hands back the same view.
 */
public abstract class CachableFrg extends Fragment implements EventCenter.EventListener {

    protected View rootView;
    protected String userId;
    protected OkHttpHelper mOkHttpHelper = OkHttpHelper.getInstance();
    protected EventCenter eventCenter = EventCenter.getInstance();

    protected abstract int rootLayout();

    protected abstract void initView();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Falls back to "" when no uid is stored, so userId is an empty string, not null, for a
        // signed-out user.
        userId = SharePrefUtil.getString(context, "uid", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, binds and runs initView(). Later calls return the kept
        // view, so initView() runs once per fragment instance, not once per view creation.
        if (rootView == null) {
            rootView = inflater.inflate(rootLayout(), container, false);
            ButterKnife.bind(this, rootView);
            initView();
        }
        return rootView;
    }

    @Override
    public void onEvent(EventCenter.HcbEvent event) {
    }
}
