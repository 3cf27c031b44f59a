package com.dorrivik.pdc.ui.fragment.user;

import com.dorrivik.pdc.ui.fragment.TitleFragment;

/**
 * 收藏夹: opened from the personal centre; a titled screen, nothing more.
 */
public class UserCollectFra extends TitleFragment {

    @Override
    public String getTitleName() {
        return "收藏夹";
    }
}
