package com.dorrivik.pdc.ui.fragment.user;

import com.dorrivik.pdc.ui.fragment.TitleFragment;

/**
 * 我的资产: opened from the personal centre; a titled screen, nothing more.
 */
public class LsqbFra extends TitleFragment {

    @Override
    public String getTitleName() {
        return "我的资产";
    }
}
