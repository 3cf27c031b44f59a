package com.dorrivik.pdc.ui.fragment.user;

import com.dorrivik.pdc.ui.fragment.TitleFragment;

/**
 * 我的视频: opened from the personal centre; a titled screen, nothing more.
 */
public class UserVideoFra extends TitleFragment {

    @Override
    public String getTitleName() {
        return "我的视频";
    }
}
