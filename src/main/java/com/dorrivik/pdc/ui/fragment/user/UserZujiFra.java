package com.dorrivik.pdc.ui.fragment.user;

import com.dorrivik.pdc.ui.fragment.TitleFragment;

/**
 * 足迹: opened from the personal centre; a titled screen, nothing more.
 */
public class UserZujiFra extends TitleFragment {

    @Override
    public String getTitleName() {
        return "足迹";
    }
}
