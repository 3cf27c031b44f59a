package com.dorrivik.pdc.ui.fragment.system;

import com.dorrivik.pdc.ui.fragment.TitleFragment;

/**
 * 我的设置: opened from the personal centre; a titled screen, nothing more.
 */
public class SettingFra extends TitleFragment {

    @Override
    public String getTitleName() {
        return "我的设置";
    }
}
