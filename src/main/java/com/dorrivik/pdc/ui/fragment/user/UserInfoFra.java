package com.dorrivik.pdc.ui.fragment.user;

import com.dorrivik.pdc.ui.fragment.TitleFragment;

/**
 * 个人信息: opened from the personal centre; a titled screen, nothing more.
 */
public class UserInfoFra extends TitleFragment {

    @Override
    public String getTitleName() {
        return "个人信息";
    }
}
