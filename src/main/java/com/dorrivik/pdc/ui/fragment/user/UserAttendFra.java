package com.dorrivik.pdc.ui.fragment.user;

import com.dorrivik.pdc.ui.fragment.TitleFragment;

/**
 * 我的关注: opened from the personal centre; a titled screen, nothing more.
 */
public class UserAttendFra extends TitleFragment {

    @Override
    public String getTitleName() {
        return "我的关注";
    }
}
