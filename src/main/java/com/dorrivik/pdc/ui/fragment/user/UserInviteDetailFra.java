package com.dorrivik.pdc.ui.fragment.user;

import com.dorrivik.pdc.ui.fragment.TitleFragment;

/**
 * 邀请明细: opened from 我的邀请; a titled screen, nothing more.
 */
public class UserInviteDetailFra extends TitleFragment {

    @Override
    public String getTitleName() {
        return "邀请明细";
    }
}
