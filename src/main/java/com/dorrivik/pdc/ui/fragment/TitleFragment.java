package com.dorrivik.pdc.ui.fragment;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorrivik.pdc.biz.EventCenter;
import com.dorrivik.pdc.http.OkHttpHelper;
import com.dorrivik.pdc.ui.activity.NaviActivity;
import com.dorrivik.pdc.utils.SharePrefUtil;

/**
 * Base of the screens shown in NaviActivity; the title bar shows getTitleName().
 */
public abstract class TitleFragment extends Fragment implements EventCenter.EventListener {

    protected View rootView;
    /** The container activity, set on attach. */
    protected NaviActivity act;
    protected Context mContext;
    /** The signed-in user's id (SharePrefUtil "uid"), read on attach. */
    protected String userId;
    protected OkHttpHelper mOkHttpHelper = OkHttpHelper.getInstance();
    protected EventCenter eventCenter = EventCenter.getInstance();

    public abstract String getTitleName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof NaviActivity) {
            act = (NaviActivity) context;
        }
        userId = SharePrefUtil.getString(context, "uid", "");
    }

    @Override
    public void onEvent(EventCenter.HcbEvent event) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A closed screen hears no more events.
        for (EventCenter.EventType type : EventCenter.EventType.values()) {
            eventCenter.unregistEvent(this, type);
        }
    }
}
