package com.dorrivik.pdc.ui.fragment.dialog;

import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.event.VideoEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The share sheet of one short video (argument bean): shares its text and url, then posts
 * VideoEvent "1" so the feed raises its count.
 */
public class VideoMoreDialogFra extends ShareFra {

    @Override
    protected void share() {
        DataListBean bean = (DataListBean) getArguments().getSerializable("bean");
        startShare(bean.content, bean.content + " " + bean.url);
        EventBus.getDefault().post(new VideoEvent("1"));
    }
}
