package com.dorrivik.pdc.ui.fragment.system;

import com.dorrivik.pdc.ui.fragment.TitleFragment;

/**
 * 常见问题: opened from the personal centre; a titled screen, nothing more.
 */
public class AgreementListFra extends TitleFragment {

    @Override
    public String getTitleName() {
        return "常见问题";
    }
}
