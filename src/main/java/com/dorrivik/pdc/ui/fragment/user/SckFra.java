package com.dorrivik.pdc.ui.fragment.user;

import com.dorrivik.pdc.ui.fragment.TitleFragment;

/**
 * 素材库: opened from the personal centre; a titled screen, nothing more.
 */
public class SckFra extends TitleFragment {

    @Override
    public String getTitleName() {
        return "素材库";
    }
}
