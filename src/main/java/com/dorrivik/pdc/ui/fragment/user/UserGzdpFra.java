package com.dorrivik.pdc.ui.fragment.user;

import com.dorrivik.pdc.ui.fragment.TitleFragment;

/**
 * 关注店铺: opened from the personal centre; a titled screen, nothing more.
 */
public class UserGzdpFra extends TitleFragment {

    @Override
    public String getTitleName() {
        return "关注店铺";
    }
}
