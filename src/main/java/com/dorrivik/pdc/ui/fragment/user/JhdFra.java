package com.dorrivik.pdc.ui.fragment.user;

import com.dorrivik.pdc.ui.fragment.TitleFragment;

/**
 * 进货单: opened from the personal centre; a titled screen, nothing more.
 */
public class JhdFra extends TitleFragment {

    @Override
    public String getTitleName() {
        return "进货单";
    }
}
