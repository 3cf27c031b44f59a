package com.dorrivik.pdc.ui.fragment.user;

import com.dorrivik.pdc.ui.fragment.TitleFragment;

/**
 * 粉丝: opened from a user home page; a titled screen, nothing more.
 */
public class FansListFra extends TitleFragment {

    @Override
    public String getTitleName() {
        return "粉丝";
    }
}
