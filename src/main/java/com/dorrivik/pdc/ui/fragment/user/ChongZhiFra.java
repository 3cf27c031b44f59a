package com.dorrivik.pdc.ui.fragment.user;

import com.dorrivik.pdc.ui.fragment.TitleFragment;

/**
 * 充值: opened from 我的收益; a titled screen, nothing more.
 */
public class ChongZhiFra extends TitleFragment {

    @Override
    public String getTitleName() {
        return "充值";
    }
}
