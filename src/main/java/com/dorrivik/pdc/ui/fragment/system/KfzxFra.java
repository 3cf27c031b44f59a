package com.dorrivik.pdc.ui.fragment.system;

import com.dorrivik.pdc.ui.fragment.TitleFragment;

/**
 * 客服中心: opened from the personal centre; a titled screen, nothing more.
 */
public class KfzxFra extends TitleFragment {

    @Override
    public String getTitleName() {
        return "客服中心";
    }
}
